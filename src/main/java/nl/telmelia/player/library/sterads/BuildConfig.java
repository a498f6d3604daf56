package nl.telmelia.player.library.sterads;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "nl.telmelia.player.library.sterads";
  public static final String BUILD_TYPE = "release";
  public static final String SKO_PLAYER_ID_MOBILE = "npoplayer-android";
  public static final String SKO_PLAYER_ID_TV = "npoplayer-androidtv";
  public static final String SKO_VERSION_NAME = "1.0";
  public static final String VERSION_NAME = "4.6.1";
}
