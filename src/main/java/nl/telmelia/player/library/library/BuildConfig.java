package nl.telmelia.player.library.library;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "nl.telmelia.player.library.library";
  public static final String BUILD_TYPE = "release";
  public static final String WIDEVINE_URL = "https://drm-gateway.example/authentication";

  public static final String SKO_PLAYER_ID_MOBILE = "npoplayer-android";

  public static final String SKO_PLAYER_ID_TV = "npoplayer-androidtv";

  public static final String SKO_VERSION_NAME = "1.0";

  public static final String VERSION_NAME = "4.6.1";

  public static final String PLAYER_UI_BASE_TEST = "https://cdn.videoplayer.example/player/1.24/android/";

  public static final String PLAYER_UI_BASE_ACC = "https://cdn.videoplayer.example/player/1.24/android/";

  public static final String PLAYER_UI_BASE_PROD = "https://cdn.videoplayer.example/player/1.24/android/";

  public static final String PLAYER_URL_ACC = "https://acc.videoplayer.example/";

  public static final String PLAYER_URL_TEST = "https://test.videoplayer.example/";

  public static final String PLAYER_URL_PROD = "https://prod.videoplayer.example/";

  public static final String WIDEVINE_DRM_HEADER = "X-custom-data";
}
