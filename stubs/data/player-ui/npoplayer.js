/* Placeholder player UI script served by the local stand-in server. */
(function () {
  window.localPlayerUi = { version: "local-1", ready: true };
})();
