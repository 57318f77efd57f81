package com.talsanix.rl;

public final class R {
    private R() {}

    public static final class anim {
        public static int fadeout = 2130771996;

        private anim() {}
    }

    public static final class array {
        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903041;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903042;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903043;

        private array() {}
    }

    public static final class color {
        public static int colorAccent = 2131099705;
        public static int colorPrimary = 2131099707;
        public static int colorPrimaryDark = 2131099708;

        private color() {}
    }

    public static final class id {
        public static int linearLayout1 = 2131296738;
        public static int splash_layout = 2131297084;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int splash = 2131493044;

        private layout() {}
    }

    public static final class mipmap {
        public static int arrow = 2131689472;
        public static int close = 2131689473;
        public static int ic_launcher = 2131689474;
        public static int ic_launcher_round = 2131689475;
        public static int landscape = 2131689476;
        public static int portrait = 2131689477;

        private mipmap() {}
    }

    public static final class string {
        public static int app_debug = 2131886108;
        public static int app_name = 2131886109;
        public static int app_url = 2131886110;
        public static int apps_flayer_key = 2131886112;
        public static int but_cancel = 2131886119;
        public static int but_ok = 2131886120;
        public static int but_reload = 2131886121;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886133;
        public static int default_web_client_id = 2131886155;
        public static int fabric_key = 2131886166;
        public static int gcm_defaultSenderId = 2131886178;
        public static int geo_location = 2131886182;
        public static int geo_location_state = 2131886183;
        public static int get_bkr_title = 2131886184;
        public static int get_bkr_txt = 2131886185;
        public static int google_api_key = 2131886187;
        public static int google_app_id = 2131886188;
        public static int google_crash_reporting_api_key = 2131886189;
        public static int google_storage_bucket = 2131886190;
        public static int in_play_store = 2131886193;
        public static int no_connection = 2131886295;
        public static int no_connection_general = 2131886296;
        public static int no_connection_try_again = 2131886297;
        public static int no_connection_try_again_general = 2131886298;
        public static int project_id = 2131886348;
        public static int rating = 2131886349;
        public static int sharedPackageName = 2131886354;
        public static int show_error_msg = 2131886355;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951627;
        public static int ListRow = 2131951907;

        private style() {}
    }
}
