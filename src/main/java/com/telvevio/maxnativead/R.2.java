package com.telvevio.maxnativead;

public final class R {
    private R() {}

    public static final class color {
        public static final int ad_view_background = 2131099674;
        public static final int colorAccent = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int headerRowBackground = 2131099762;
        public static final int headerRowBackgroundLight = 2131099763;

        private color() {}
    }

    public static final class dimen {
        public static final int banner_height = 2131165270;
        public static final int mrec_height = 2131165326;
        public static final int mrec_width = 2131165327;

        private dimen() {}
    }
    public static final class drawable {
        public static final int close = 2131230878;
        public static final int ic_bug = 2131230938;
        public static final int ic_chevron_right_black_24dp = 2131230945;
        public static final int logo = 2131230949;
        public static final int mute = 2131231105;
        public static final int unmute = 2131231222;

        private drawable() {}
    }
    public static final class id {
        public static final int advertiser_text_view = 2131296323;
        public static final int body_text_view = 2131296356;
        public static final int close_ad_button = 2131296385;
        public static final int cta_button = 2131296401;
        public static final int guideline_right = 2131296429;
        public static final int guideline_top = 2131296430;
        public static final int icon_image_view = 2131296435;
        public static final int media_view_container = 2131296651;
        public static final int native_ad_layout = 2131296660;
        public static final int options_view = 2131296682;
        public static final int star_rating_view = 2131296736;
        public static final int text_view = 2131296761;
        public static final int title_text_view = 2131296773;

        private id() {}
    }
    public static final class layout {
        public static final int native_custom_ad_view = 2131492980;
        public static final int unity_native_ad_container = 2131493005;

        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131623938;
        public static final int ic_launcher_round = 2131623939;

        private mipmap() {}
    }
    public static final class string {
        public static final int applovin = 2131755053;

        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 2131820550;
        public static final int AppTheme_AppBarOverlay = 2131820551;
        public static final int AppTheme_NoActionBar = 2131820552;
        public static final int AppTheme_PopupOverlay = 2131820553;

        private style() {}
    }
}
