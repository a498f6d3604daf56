// Stand-in for the video player SDK's FullscreenHandler (not the real SDK). A Java interface:
// callers implement isFullscreen() and also read it as the property `isFullscreen`.
package com.bitmovin.player.api.ui;

/** Does what entering and leaving fullscreen means for the app (system bars, orientation, ...). */
public interface FullscreenHandler {
    boolean isFullscreen();

    void onFullscreenRequested();

    void onFullscreenExitRequested();

    void onResume();

    void onPause();

    void onDestroy();
}
