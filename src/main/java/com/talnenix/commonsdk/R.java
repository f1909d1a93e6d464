package com.talnenix.commonsdk;

public final class R {
    public static final class string {
        public static final int app_name = 2131230726;
    }

    public static final class layout {
        public static final int activity_splash = 2130968609;
        public static final int torvanix_plugin_splash_ad_layout = 2130968669;
        public static final int torvanix_plugin_splash_view_layout = 2130968670;
    }

    public static final class id {
        public static final int fl_splash = 2131361934;
        public static final int iv_splash = 2131361935;
        public static final int torvanix_plugin_rating_view = 2131362161;
        public static final int torvanix_plugin_splash_ad_content_image_area = 2131362164;
        public static final int torvanix_plugin_splash_ad_install_btn = 2131362162;
        public static final int torvanix_plugin_splash_ad_logo = 2131362166;
        public static final int torvanix_plugin_splash_ad_title = 2131362160;
        public static final int torvanix_plugin_splash_bg = 2131362159;
        public static final int torvanix_plugin_splash_desc = 2131362163;
        public static final int torvanix_plugin_splash_native = 2131362168;
        public static final int torvanix_plugin_splash_right_area = 2131362167;
        public static final int torvanix_plugin_splash_self_ad_logo = 2131362165;
        public static final int torvanix_plugin_splash_skip = 2131362169;
    }

    public static final class drawable {
        public static final int talnenix_splash = 2130837621;
        public static final int torvanix_plugin_splash_ad_bg = 2130837786;
        public static final int torvanix_plugin_splash_ad_logo = 2130837787;
        public static final int torvanix_plugin_splash_btn = 2130837788;
        public static final int torvanix_plugin_splash_btn_bg = 2130837789;
        public static final int torvanix_plugin_splash_default_bg = 2130837790;
        public static final int torvanix_plugin_splash_skip_bg = 2130837791;
        public static final int torvanix_plugin_splash_star = 2130837792;
        public static final int torvanix_plugin_splash_star_gray = 2130837793;
    }
}
