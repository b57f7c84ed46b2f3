package com.midavel.common;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010001;
        public static final int isGoneWithoutAd = 0x7f010005;
        public static final int keywords = 0x7f010003;
        public static final int refreshInterval = 0x7f010004;
        public static final int testing = 0x7f010000;
        public static final int textColor = 0x7f010002;
    }
    public static final class drawable {
        public static final int background = 0x7f020000;
        public static final int bg_more_dialog = 0x7f020001;
        public static final int btn_more_angryballs = 0x7f020002;
        public static final int btn_more_jailbreak = 0x7f020003;
        public static final int btn_more_kissstealer = 0x7f020004;
        public static final int btn_more_ms30 = 0x7f020005;
        public static final int btn_more_shootapple = 0x7f020006;
        public static final int btn_more_shootapple_boy = 0x7f020007;
        public static final int btn_more_shootapple_girl = 0x7f020008;
        public static final int btn_more_shootapple_old = 0x7f020009;
        public static final int btn_more_spankbooty = 0x7f02000a;
        public static final int default_app = 0x7f02000b;
        public static final int highscore_background = 0x7f02000c;
        public static final int icon = 0x7f02000d;
        public static final int icon_gibbets = 0x7f02000e;
        public static final int icon_running = 0x7f02000f;
        public static final int level_locked = 0x7f020010;
        public static final int level_unlock = 0x7f020011;
        public static final int more_down = 0x7f020012;
        public static final int recommend_background = 0x7f020013;
        public static final int recommend_background1 = 0x7f020014;
        public static final int recommend_close = 0x7f020015;
        public static final int recommend_close1 = 0x7f020016;
        public static final int recommend_download = 0x7f020017;
    }
    public static final class id {
        public static final int ad = 0x7f060012;
        public static final int ad_admob = 0x7f060024;
        public static final int ad_layout = 0x7f060023;
        public static final int btn_highscore = 0x7f060029;
        public static final int desc_first = 0x7f060004;
        public static final int desc_more_item = 0x7f060008;
        public static final int desc_recommend = 0x7f06000d;
        public static final int first_layout = 0x7f060000;
        public static final int game_desc = 0x7f060027;
        public static final int game_icon = 0x7f060026;
        public static final int game_layout = 0x7f060025;
        public static final int grid_level = 0x7f060022;
        public static final int highscore_ad_layout = 0x7f060011;
        public static final int highscore_buttons = 0x7f060013;
        public static final int highscore_input = 0x7f060019;
        public static final int highscore_loading = 0x7f06001c;
        public static final int highscore_main = 0x7f060017;
        public static final int highscore_next = 0x7f060016;
        public static final int highscore_player_name = 0x7f06001a;
        public static final int highscore_previous = 0x7f060015;
        public static final int highscore_ranklist = 0x7f06001d;
        public static final int highscore_score = 0x7f060018;
        public static final int highscore_submit = 0x7f06001b;
        public static final int highscore_title = 0x7f060010;
        public static final int highscore_top = 0x7f060014;
        public static final int hot_game = 0x7f060009;
        public static final int img_first = 0x7f060001;
        public static final int img_level = 0x7f06001e;
        public static final int img_more_down = 0x7f060002;
        public static final int img_more_item = 0x7f060006;
        public static final int img_recommend = 0x7f06000b;
        public static final int list_more = 0x7f060005;
        public static final int recommend_cancel_button = 0x7f06000f;
        public static final int recommend_download_button = 0x7f06000e;
        public static final int recommend_layout1 = 0x7f06000a;
        public static final int title_first = 0x7f060003;
        public static final int title_more_item = 0x7f060007;
        public static final int title_recommend = 0x7f06000c;
        public static final int total_score = 0x7f060021;
        public static final int tv_level_name = 0x7f06001f;
        public static final int tv_level_score = 0x7f060020;
        public static final int tv_submit_tip = 0x7f06002a;
        public static final int tv_title = 0x7f060028;
    }
    public static final class layout {
        public static final int dialog_more = 0x7f030000;
        public static final int dialog_more_item = 0x7f030001;
        public static final int dialog_recommend = 0x7f030002;
        public static final int highscore = 0x7f030003;
        public static final int level_item = 0x7f030004;
        public static final int levels = 0x7f030005;
        public static final int main = 0x7f030006;
        public static final int more_item = 0x7f030007;
        public static final int more_items = 0x7f030008;
        public static final int scores = 0x7f030009;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int click_for_details = 0x7f040012;
        public static final int collect_log = 0x7f04000e;
        public static final int desc_game_angryballs = 0x7f04000b;
        public static final int desc_game_jailbreak = 0x7f040007;
        public static final int desc_game_kissstealer = 0x7f040006;
        public static final int desc_game_ms30 = 0x7f04000c;
        public static final int desc_game_shootapple = 0x7f040009;
        public static final int desc_game_shootapple_girl = 0x7f04000a;
        public static final int desc_game_spankbooty = 0x7f040008;
        public static final int device_info_fmt = 0x7f040010;
        public static final int failed_to_get_log = 0x7f04000f;
        public static final int feedback = 0x7f040001;
        public static final int feedback_header = 0x7f040011;
        public static final int feedback_subject = 0x7f04000d;
        public static final int help = 0x7f040003;
        public static final int key_ahighscore = 0x7f040014;
        public static final int more = 0x7f040004;
        public static final int more_title = 0x7f040005;
        public static final int save = 0x7f040002;
        public static final int submit_tip = 0x7f040013;
    }
    public static final class style {
        public static final int popupStyle = 0x7f050000;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_textColor = 2;
        public static final int[] com_admob_android_ads_AdView = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005};
    }
}
