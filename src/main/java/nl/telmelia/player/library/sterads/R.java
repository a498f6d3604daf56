package nl.telmelia.player.library.sterads;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int ster_cta_button_background = 0x7f060354;

    public static final int ster_dark = 0x7f060355;

    public static final int ster_gradient_end = 0x7f060356;

    public static final int ster_gradient_start = 0x7f060357;

    public static final int ster_progress_indicator = 0x7f060358;

    public static final int ster_progress_track = 0x7f060359;

    public static final int ster_transparent = 0x7f06035a;

    public static final int ster_white = 0x7f06035b;

    private color() {
    }
  }

  public static final class dimen {
    public static final int ster_controls_size_button = 0x7f070392;

    public static final int ster_cta_corner_radius = 0x7f070393;

    public static final int ster_gradient_height = 0x7f070394;

    public static final int ster_logo_height = 0x7f070395;

    public static final int ster_progress_corner_radius = 0x7f070396;

    public static final int ster_progress_track_thickness = 0x7f070397;

    public static final int ster_spacing_general = 0x7f070398;

    public static final int ster_spacing_small = 0x7f070399;

    public static final int ster_spacing_smaller = 0x7f07039a;

    public static final int ster_text_size_cta = 0x7f07039b;

    public static final int ster_text_size_header = 0x7f07039c;

    public static final int ster_text_size_timer = 0x7f07039d;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int ster_gradient = 0x7f0802a5;

    public static final int ster_ic_fullscreen = 0x7f0802a6;

    public static final int ster_ic_pause = 0x7f0802a7;

    public static final int ster_ic_play = 0x7f0802a8;

    public static final int ster_ic_sound_enabled = 0x7f0802a9;

    public static final int ster_ic_sound_muted = 0x7f0802aa;

    public static final int ster_logo = 0x7f0802ab;

    private drawable() {
    }
  }

  public static final class font {
    public static final int ster_npo_sans_bold = 0x7f090004;

    public static final int ster_npo_sans_regular = 0x7f090005;

    private font() {
    }
  }

  public static final class id {
    public static final int sterContent = 0x7f0a02c1;

    public static final int sterControls = 0x7f0a02c2;

    public static final int sterCtaButton = 0x7f0a02c3;

    public static final int sterCtaGroup = 0x7f0a02c4;

    public static final int sterCtaText = 0x7f0a02c5;

    public static final int sterDurationText = 0x7f0a02c6;

    public static final int sterFullScreen = 0x7f0a02c7;

    public static final int sterHeader = 0x7f0a02c8;

    public static final int sterLogo = 0x7f0a02c9;

    public static final int sterPlayIcon = 0x7f0a02ca;

    public static final int sterPlayPause = 0x7f0a02cb;

    public static final int sterProgress = 0x7f0a02cc;

    public static final int sterVolume = 0x7f0a02cd;

    private id() {
    }
  }

  public static final class layout {
    public static final int ster_content = 0x7f0d00c3;

    public static final int ster_overlay = 0x7f0d00c4;

    public static final int ster_player_controls = 0x7f0d00c5;

    private layout() {
    }
  }

  public static final class string {
    public static final int ster_ad_current_with_total = 0x7f120192;

    public static final int ster_ad_visit_website = 0x7f120193;

    public static final int ster_cd_fullscreen = 0x7f120194;

    public static final int ster_cd_pause = 0x7f120195;

    public static final int ster_cd_play = 0x7f120196;

    public static final int ster_cd_ster_logo = 0x7f120197;

    private string() {
    }
  }

  public static final class style {
    public static final int NPOPlayerSterGradient = 0x7f130166;

    public static final int TextAppearance_Ster_CTA = 0x7f130270;

    public static final int TextAppearance_Ster_Header = 0x7f130271;

    public static final int TextAppearance_Ster_Timer = 0x7f130272;

    public static final int Theme_Ster = 0x7f1302e5;

    public static final int Widget_Ster_Button_Control = 0x7f1304dc;

    private style() {
    }
  }
}
