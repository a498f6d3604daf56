package tv.bvn.app;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int down_in = 2130771996;
        public static final int down_out = 2130771997;
        public static final int up_in = 2130772015;
        public static final int up_out = 2130772016;

        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099720;
        public static final int colorActive = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int colorTextPrimary = 2131099724;
        public static final int colorTextSecondary = 2131099725;
        public static final int ic_launcher_background = 2131099795;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int header_size = 2131165406;
        public static final int text_margin = 2131166110;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int afspelen = 2131230840;
        public static final int bvn_android_play = 2131230852;
        public static final int bvn_android_play_rood = 2131230853;
        public static final int bvn_icon = 2131230854;
        public static final int close_alert_button = 2131230911;
        public static final int external_alert_link = 2131231016;
        public static final int ic_action_gemist = 2131231019;
        public static final int ic_action_gemist_rood = 2131231020;
        public static final int ic_action_gids = 2131231021;
        public static final int ic_action_gids_rood = 2131231022;
        public static final int ic_action_home = 2131231023;
        public static final int ic_action_home_rood = 2131231024;
        public static final int ic_action_live = 2131231025;
        public static final int ic_action_live_rood = 2131231026;
        public static final int ic_action_programmas = 2131231027;
        public static final int ic_action_programmas_rood = 2131231028;
        public static final int ic_action_search = 2131231029;
        public static final int ic_action_settings = 2131231030;
        public static final int ic_dashboard_black_24dp = 2131231044;
        public static final int ic_home_black_24dp = 2131231079;
        public static final int ic_launcher_background = 2131231081;
        public static final int ic_launcher_foreground = 2131231082;
        public static final int ic_notifications_black_24dp = 2131231225;
        public static final int pijltje = 2131231343;
        public static final int pijltje_rood = 2131231344;
        public static final int rodecirkel = 2131231388;
        public static final int selector_bottom_nav_menu_text = 2131231389;
        public static final int selector_item_bottom_nav_gemist = 2131231390;
        public static final int selector_item_bottom_nav_gids = 2131231391;
        public static final int selector_item_bottom_nav_home = 2131231392;
        public static final int selector_item_bottom_nav_live = 2131231393;
        public static final int selector_item_bottom_nav_programmas = 2131231394;
        public static final int splash = 2131231395;
        public static final int splash_screen_background = 2131231396;

        private drawable() {
        }
    }

    public static final class font {
        public static final int cervoneue_blackneueitalic_webfont = 2131296256;
        public static final int cervoneue_extralightneueitalic_webfont = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static final int Program_detail_show_list_date = 2131361799;
        public static final int Program_detail_show_list_image = 2131361800;
        public static final int Program_detail_show_list_title = 2131361801;
        public static final int Program_not_found = 2131361802;
        public static final int aboutapp = 2131361810;
        public static final int aboutbvn = 2131361811;
        public static final int action_now = 2131361866;
        public static final int action_search = 2131361867;
        public static final int activity_settings = 2131361871;
        public static final int alertCloseButton = 2131361883;
        public static final int alertMessage = 2131361884;
        public static final int alertbar = 2131361886;
        public static final int cast_icon = 2131361959;
        public static final int cast_mini_controller = 2131361960;
        public static final int container = 2131361984;
        public static final int day = 2131362002;
        public static final int feedback = 2131362109;
        public static final int fragment_content = 2131362128;
        public static final int frameLayout = 2131362129;
        public static final int guidetitle = 2131362143;
        public static final int homeList_day_title = 2131362149;
        public static final int homeList_view_list = 2131362150;
        public static final int home_Header_Image = 2131362151;
        public static final int home_program_date = 2131362152;
        public static final int home_program_title = 2131362153;
        public static final int home_recyler_today_List = 2131362154;
        public static final int imageProgram = 2131362166;
        public static final int image_Uitzendinggemist_Program = 2131362167;
        public static final int image_Uitzendinggemist_play = 2131362168;
        public static final int image_home_Program = 2131362169;
        public static final int image_home_play = 2131362170;
        public static final int image_program_play = 2131362171;
        public static final int layout_islive = 2131362185;
        public static final int list = 2131362193;
        public static final int live_cirkel = 2131362196;
        public static final int live_data = 2131362197;
        public static final int live_recycler = 2131362201;
        public static final int live_synopsis = 2131362202;
        public static final int live_title = 2131362203;
        public static final int loading_indicator = 2131362205;
        public static final int media_route_menu_item = 2131362236;
        public static final int menu_item_text = 2131362237;
        public static final int mobilesettings = 2131362241;
        public static final int my_toolbar = 2131362326;
        public static final int nav_view = 2131362327;
        public static final int navigation_gemist = 2131362334;
        public static final int navigation_gids = 2131362335;
        public static final int navigation_home = 2131362337;
        public static final int navigation_live = 2131362338;
        public static final int navigation_programmas = 2131362339;
        public static final int no_connection_loading = 2131362345;
        public static final int npo_video_player = 2131362352;
        public static final int page_content = 2131362375;
        public static final int page_version = 2131362376;
        public static final int player_holder = 2131362392;
        public static final int player_icon = 2131362393;
        public static final int player_player = 2131362394;
        public static final int playlist_button_container = 2131362395;
        public static final int programHeaderimage = 2131362404;
        public static final int program_detail_shows = 2131362405;
        public static final int program_detail_synopsis = 2131362406;
        public static final int program_detail_title = 2131362407;
        public static final int program_show_list = 2131362408;
        public static final int startTime_Uitzendinggemist_Program = 2131362486;
        public static final int startTime_home_Program = 2131362487;
        public static final int start_time = 2131362492;
        public static final int time_window = 2131362553;
        public static final int title = 2131362554;
        public static final int titleProgram = 2131362556;
        public static final int title_Uitzendinggemist_Program = 2131362557;
        public static final int title_home_Program = 2131362558;
        public static final int tv_playlist = 2131362579;
        public static final int uitzendinggemist_player_recycler = 2131362580;
        public static final int uitzendinggemist_synopsis = 2131362581;
        public static final int uitzendinggemist_title = 2131362582;
        public static final int uitzendinggemist_view_list = 2131362583;
        public static final int uizendinggemist_day_title = 2131362584;
        public static final int waiting_internet = 2131362601;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131558428;
        public static final int activity_menu = 2131558429;
        public static final int activity_page = 2131558430;
        public static final int activity_settings = 2131558431;
        public static final int activity_splash_screen = 2131558432;
        public static final int custom_switch_preference_layout = 2131558443;
        public static final int fragment_gids_header = 2131558471;
        public static final int fragment_gids_item = 2131558472;
        public static final int fragment_gids_list = 2131558473;
        public static final int fragment_home = 2131558474;
        public static final int fragment_home_list_program_item = 2131558475;
        public static final int fragment_home_listitem = 2131558476;
        public static final int fragment_layout = 2131558477;
        public static final int fragment_live = 2131558478;
        public static final int fragment_live_item = 2131558479;
        public static final int fragment_page = 2131558480;
        public static final int fragment_program = 2131558481;
        public static final int fragment_program_detail = 2131558482;
        public static final int fragment_program_detail_item = 2131558483;
        public static final int fragment_program_list = 2131558484;
        public static final int fragment_uitzendinggemist_list = 2131558486;
        public static final int fragment_uitzendinggemist_list_program_item = 2131558487;
        public static final int fragment_uitzendinggemist_listitem = 2131558488;
        public static final int fragment_uitzendinggemist_player_list_item = 2131558489;
        public static final int fragment_uizendinggemist_player = 2131558490;
        public static final int simple_list_item = 2131558594;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_drawer = 2131689472;
        public static final int bottom_nav_menu = 2131689473;
        public static final int main = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int bvn_icon = 2131755008;
        public static final int ic_launcher = 2131755009;
        public static final int ic_launcher_foreground = 2131755010;
        public static final int ic_launcher_round = 2131755011;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int Close = 2131886080;
        public static final int about_app = 2131886108;
        public static final int about_bvn = 2131886109;
        public static final int again = 2131886110;
        public static final int app_id = 2131886112;
        public static final int app_name = 2131886113;
        public static final int app_version = 2131886114;
        public static final int back = 2131886116;
        public static final int bvn_stream = 2131886197;
        public static final int default_web_client_id = 2131886209;
        public static final int dialog_message = 2131886210;
        public static final int dialog_title = 2131886211;
        public static final int feed_back = 2131886285;
        public static final int firebase_database_url = 2131886288;
        public static final int gcm_defaultSenderId = 2131886290;
        public static final int google_api_key = 2131886291;
        public static final int google_app_id = 2131886292;
        public static final int google_crash_reporting_api_key = 2131886293;
        public static final int google_storage_bucket = 2131886294;
        public static final int label_daarna = 2131886298;
        public static final int label_straks = 2131886299;
        public static final int mobile_settings = 2131886343;
        public static final int nothing_found = 2131886433;
        public static final int now = 2131886434;
        public static final int pref_mobile_data = 2131886460;
        public static final int project_id = 2131886462;
        public static final int search = 2131886464;
        public static final int search_hint = 2131886465;
        public static final int settings = 2131886470;
        public static final int settings_playback_via_mobile_switched_off = 2131886471;
        public static final int shows = 2131886472;
        public static final int title_gemist = 2131886493;
        public static final int title_gids = 2131886494;
        public static final int title_home = 2131886495;
        public static final int title_live = 2131886496;
        public static final int title_programmas = 2131886497;
        public static final int waiting_for_conntection = 2131886501;
        public static final int watch_now = 2131886502;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951627;
        public static final int MyToolBarGids = 2131951970;
        public static final int MyToolBarr = 2131951971;
        public static final int SCBSwitch = 2131952037;
        public static final int SplashScreenTheme = 2131952100;
        public static final int ToolbarColoredBackArrow = 2131952474;

        private style() {
        }
    }

    public static final class xml {
        public static final int pref_mobiledata = 2132082689;

        private xml() {
        }
    }
}
