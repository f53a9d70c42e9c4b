package com.telvevio.maxnativead;

public final class R {
    private R() {}

    public static final class color {
        public static final int ad_view_background = 2131099675;
        public static final int colorAccent = 2131099722;
        public static final int colorPrimary = 2131099723;
        public static final int colorPrimaryDark = 2131099724;
        public static final int headerRowBackground = 2131099763;
        public static final int headerRowBackgroundLight = 2131099764;

        private color() {}
    }

    public static final class dimen {
        public static final int banner_height = 2131165273;
        public static final int mrec_height = 2131165329;
        public static final int mrec_width = 2131165330;

        private dimen() {}
    }

    public static final class drawable {
        public static final int close = 2131230871;
        public static final int ic_bug = 2131230936;
        public static final int ic_chevron_right_black_24dp = 2131230943;
        public static final int logo = 2131230947;
        public static final int mute = 2131231103;
        public static final int unmute = 2131231220;

        private drawable() {}
    }

    public static final class id {
        public static final int advertiser_text_view = 2131361859;
        public static final int body_text_view = 2131361892;
        public static final int close_ad_button = 2131361921;
        public static final int cta_button = 2131361942;
        public static final int guideline_right = 2131361970;
        public static final int guideline_top = 2131361971;
        public static final int icon_image_view = 2131361976;
        public static final int media_view_container = 2131362192;
        public static final int native_ad_layout = 2131362201;
        public static final int options_view = 2131362223;
        public static final int star_rating_view = 2131362277;
        public static final int text_view = 2131362302;
        public static final int title_text_view = 2131362314;

        private id() {}
    }

    public static final class layout {
        public static final int native_custom_ad_view = 2131558517;
        public static final int unity_native_ad_container = 2131558542;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689474;
        public static final int ic_launcher_round = 2131689475;

        private mipmap() {}
    }

    public static final class string {
        public static final int applovin = 2131820589;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886086;
        public static final int AppTheme_AppBarOverlay = 2131886087;
        public static final int AppTheme_NoActionBar = 2131886088;
        public static final int AppTheme_PopupOverlay = 2131886089;

        private style() {}
    }
}
