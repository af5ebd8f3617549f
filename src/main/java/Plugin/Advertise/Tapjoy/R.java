package Plugin.Advertise.Tapjoy;

public final class R {

    public static final class drawable {
        public static final int notification_template_icon_bg = 0x7f050009;
    }

    public static final class layout {
        public static final int notification_media_action = 0x7f080002;
        public static final int notification_media_cancel_action = 0x7f080003;
        public static final int notification_template_big_media = 0x7f080004;
        public static final int notification_template_big_media_narrow = 0x7f080006;
        public static final int notification_template_media = 0x7f08000b;
        public static final int notification_template_part_chronometer = 0x7f08000d;
        public static final int notification_template_part_time = 0x7f08000e;
    }

    public static final class string {
        public static final int ZalreNix_Core = 0x7f090000;
        public static final int Plugin_Advertise_Tapjoy = 0x7f090002;
        public static final int cancel = 0x7f090008;
        public static final int common_google_play_services_unknown_issue = 0x7f090009;
        public static final int date_format_month_day = 0x7f09000a;
        public static final int date_format_year_month_day = 0x7f09000b;
        public static final int empty = 0x7f09000c;
        public static final int failed_to_get_more = 0x7f09000d;
        public static final int failed_to_load = 0x7f09000e;
        public static final int failed_to_refresh = 0x7f09000f;
        public static final int getting_more = 0x7f090010;
        public static final int just_before = 0x7f090011;
        public static final int loading = 0x7f090012;
        public static final int no = 0x7f090013;
        public static final int ok = 0x7f090014;
        public static final int please_wait = 0x7f090015;
        public static final int pull_down_to_load = 0x7f090016;
        public static final int pull_down_to_refresh = 0x7f090017;
        public static final int pull_up_to_get_more = 0x7f090018;
        public static final int refresh = 0x7f090019;
        public static final int release_to_get_more = 0x7f09001a;
        public static final int release_to_load = 0x7f09001b;
        public static final int release_to_refresh = 0x7f09001c;
        public static final int search_hint = 0x7f090024;
        public static final int settings = 0x7f090025;
        public static final int sign_in = 0x7f090026;
        public static final int sign_out = 0x7f090027;
        public static final int sign_up = 0x7f090028;
        public static final int status_bar_notification_info_overflow = 0x7f090029;
        public static final int today = 0x7f09002a;
        public static final int updating = 0x7f09002b;
        public static final int yes = 0x7f09002c;
        public static final int yesterday = 0x7f09002d;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f070000;
        public static final int google_play_services_version = 0x7f070001;
        public static final int status_bar_notification_info_maxnum = 0x7f070002;
    }

    public static final class id {
        public static final int action0 = 0x7f060000;
        public static final int action_divider = 0x7f060002;
        public static final int cancel_action = 0x7f060008;
        public static final int chronometer = 0x7f060009;
        public static final int end_padder = 0x7f06000a;
        public static final int icon = 0x7f06000c;
        public static final int info = 0x7f06000e;
        public static final int line1 = 0x7f060010;
        public static final int line3 = 0x7f060011;
        public static final int media_actions = 0x7f060012;
        public static final int normal = 0x7f060013;
        public static final int status_bar_latest_event_content = 0x7f060019;
        public static final int text = 0x7f06001a;
        public static final int text2 = 0x7f06001b;
        public static final int time = 0x7f06001c;
        public static final int title = 0x7f06001d;
    }

    public static final class color {
        public static final int primary_text_default_material_dark = 0x7f030003;
        public static final int ripple_material_light = 0x7f030004;
        public static final int secondary_text_default_material_dark = 0x7f030005;
        public static final int secondary_text_default_material_light = 0x7f030006;
    }

    public static final class dimen {
        public static final int notification_large_icon_height = 0x7f040009;
        public static final int notification_large_icon_width = 0x7f04000a;
        public static final int notification_subtext_size = 0x7f040011;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f020000;
    }
}
