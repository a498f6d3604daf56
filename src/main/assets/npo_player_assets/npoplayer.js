/* Placeholder script for the player library's fallback web UI: it only tells the
   native side that the page is ready, through the bridge when one is present. */
(function () {
  var playerUi = {
    ready: function () {
      var bridge = window.customMessageHandler;
      if (bridge && typeof bridge.javascriptReady === 'function') {
        bridge.javascriptReady('{}');
      }
    }
  };
  window.playerUi = playerUi;
  playerUi.ready();
})();
