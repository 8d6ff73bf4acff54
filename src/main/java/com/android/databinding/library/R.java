package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968792;
        public static final int fontProviderAuthority = 2130968794;
        public static final int fontProviderCerts = 2130968795;
        public static final int fontProviderFetchStrategy = 2130968796;
        public static final int fontProviderFetchTimeout = 2130968797;
        public static final int fontProviderPackage = 2130968798;
        public static final int fontProviderQuery = 2130968799;
        public static final int fontStyle = 2130968800;
        public static final int fontWeight = 2130968802;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099877;
        public static final int notification_icon_bg_color = 2131099878;
        public static final int ripple_material_light = 2131099909;
        public static final int secondary_text_default_material_light = 2131099912;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165298;
        public static final int compat_button_inset_vertical_material = 2131165299;
        public static final int compat_button_padding_horizontal_material = 2131165300;
        public static final int compat_button_padding_vertical_material = 2131165301;
        public static final int compat_control_corner_material = 2131165302;
        public static final int notification_action_icon_size = 2131165443;
        public static final int notification_action_text_size = 2131165444;
        public static final int notification_big_circle_margin = 2131165445;
        public static final int notification_content_margin_start = 2131165446;
        public static final int notification_large_icon_height = 2131165447;
        public static final int notification_large_icon_width = 2131165448;
        public static final int notification_main_column_padding_top = 2131165449;
        public static final int notification_media_narrow_margin = 2131165450;
        public static final int notification_right_icon_size = 2131165451;
        public static final int notification_right_side_padding_top = 2131165452;
        public static final int notification_small_icon_background_padding = 2131165453;
        public static final int notification_small_icon_size_as_large = 2131165454;
        public static final int notification_subtext_size = 2131165455;
        public static final int notification_top_pad = 2131165456;
        public static final int notification_top_pad_large_text = 2131165457;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231377;
        public static final int notification_bg = 2131231378;
        public static final int notification_bg_low = 2131231379;
        public static final int notification_bg_low_normal = 2131231380;
        public static final int notification_bg_low_pressed = 2131231381;
        public static final int notification_bg_normal = 2131231382;
        public static final int notification_bg_normal_pressed = 2131231383;
        public static final int notification_icon_background = 2131231384;
        public static final int notification_template_icon_bg = 2131231385;
        public static final int notification_template_icon_low_bg = 2131231386;
        public static final int notification_tile_bg = 2131231387;
        public static final int notify_panel_notification_icon_bg = 2131231388;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296286;
        public static final int action_divider = 2131296288;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296296;
        public static final int async = 2131296383;
        public static final int blocking = 2131296421;
        public static final int chronometer = 2131296475;
        public static final int dataBinding;
        public static final int forever = 2131296724;
        public static final int icon = 2131296863;
        public static final int icon_group = 2131296864;
        public static final int info = 2131296888;
        public static final int italic = 2131296892;
        public static final int line1 = 2131297043;
        public static final int line3 = 2131297044;
        public static final int normal = 2131297171;
        public static final int notification_background = 2131297173;
        public static final int notification_main_column = 2131297174;
        public static final int notification_main_column_container = 2131297175;
        public static final int right_icon = 2131297282;
        public static final int right_side = 2131297285;
        public static final int text = 2131297397;
        public static final int text2 = 2131297398;
        public static final int time = 2131297411;
        public static final int title = 2131297415;

        static {
            dataBinding = 2131296551;
        }
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361804;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131427715;
        public static final int notification_action_tombstone = 2131427716;
        public static final int notification_template_custom_big = 2131427723;
        public static final int notification_template_icon_group = 2131427724;
        public static final int notification_template_part_chronometer = 2131427728;
        public static final int notification_template_part_time = 2131427729;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131690133;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755303;
        public static final int TextAppearance_Compat_Notification_Info = 2131755304;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755306;
        public static final int TextAppearance_Compat_Notification_Time = 2131755309;
        public static final int TextAppearance_Compat_Notification_Title = 2131755311;
        public static final int Widget_Compat_NotificationActionContainer = 2131755438;
        public static final int Widget_Compat_NotificationActionText = 2131755439;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = { 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968792, 2130968800, 2130968801, 2130968802, 2130969285 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
