package com.elbevik.app.component.share;

public final class R {
    public static final class anim {
        public static final int share_enter_anim_bottom = 2130772002;
        public static final int share_exit_anim_bottom = 2130772003;
    }

    public static final class color {
        public static final int share_common_color_000000 = 2131034382;
        public static final int share_common_color_666666 = 2131034383;
        public static final int share_common_list_divider = 2131034384;
        public static final int share_list_item_normal = 2131034385;
        public static final int share_list_item_pressed = 2131034386;

        public static final int share_transparent = 2131034388;
        public static final int share_white = 2131034390;

    }

    public static final class drawable {
        public static final int share_friends = 2131165934;
        public static final int share_list_item_bg = 2131165935;

        public static final int share_logo = 2131165936;
        public static final int share_qq = 2131165937;
        public static final int share_qqzone = 2131165938;

        public static final int share_wechat = 2131165939;
        public static final int umeng_socialize_back_icon = 2131165958;

        public static final int umeng_socialize_btn_bg = 2131165959;
        public static final int umeng_socialize_copy = 2131165960;
        public static final int umeng_socialize_copyurl = 2131165961;
        public static final int umeng_socialize_delete = 2131165962;
        public static final int umeng_socialize_edit_bg = 2131165963;
        public static final int umeng_socialize_fav = 2131165964;
        public static final int umeng_socialize_menu_default = 2131165965;
        public static final int umeng_socialize_more = 2131165966;
        public static final int umeng_socialize_qq = 2131165967;
        public static final int umeng_socialize_qzone = 2131165968;
        public static final int umeng_socialize_share_music = 2131165969;
        public static final int umeng_socialize_share_video = 2131165970;
        public static final int umeng_socialize_share_web = 2131165971;
        public static final int umeng_socialize_sina = 2131165972;
        public static final int umeng_socialize_wechat = 2131165973;
        public static final int umeng_socialize_wxcircle = 2131165974;
    }

    public static final class id {
        public static final int progress_bar_parent = 2131231334;
        public static final int root = 2131231375;
        public static final int socialize_image_view = 2131231428;
        public static final int socialize_text_view = 2131231429;

        public static final int tv_cancel = 2131231522;
        public static final int tv_qq = 2131231643;
        public static final int tv_qqzone = 2131231645;
        public static final int tv_wechat = 2131231701;
        public static final int tv_wechat_friends = 2131231702;
        public static final int umeng_back = 2131231713;
        public static final int umeng_del = 2131231714;
        public static final int umeng_image_edge = 2131231715;
        public static final int umeng_share_btn = 2131231716;
        public static final int umeng_share_icon = 2131231717;
        public static final int umeng_socialize_follow = 2131231718;
        public static final int umeng_socialize_follow_check = 2131231719;
        public static final int umeng_socialize_share_bottom_area = 2131231720;
        public static final int umeng_socialize_share_edittext = 2131231721;
        public static final int umeng_socialize_share_titlebar = 2131231722;
        public static final int umeng_socialize_share_word_num = 2131231723;
        public static final int umeng_socialize_titlebar = 2131231724;
        public static final int umeng_title = 2131231725;
        public static final int umeng_web_title = 2131231726;
        public static final int webView = 2131231763;
    }

    public static final class layout {
        public static final int share_dialog_task_share = 2131427620;
        public static final int share_layout_share_type = 2131427621;
        public static final int socialize_share_menu_item = 2131427622;
        public static final int umeng_socialize_oauth_dialog = 2131427635;
        public static final int umeng_socialize_share = 2131427636;
    }

    public static final class string {
        public static final int app_name = 2131755183;
        public static final int share_authorized = 2131755563;
        public static final int share_cancel = 2131755564;
        public static final int share_fail = 2131755565;
        public static final int share_sharing = 2131755566;
        public static final int share_success = 2131755567;
        public static final int share_unauthorized = 2131755568;
        public static final int umeng_channel = 2131755612;
        public static final int umeng_qq_scheme = 2131755613;
        public static final int umeng_socialize_sharetodouban = 2131755614;
        public static final int umeng_socialize_sharetolinkin = 2131755615;
        public static final int umeng_socialize_sharetorenren = 2131755616;
        public static final int umeng_socialize_sharetosina = 2131755617;
        public static final int umeng_socialize_sharetotencent = 2131755618;
        public static final int umeng_socialize_sharetotwitter = 2131755619;

    }

    public static final class style {
        public static final int Theme_UMDefault = 2131820941;
        public static final int share_bottomInBottomOut_animation = 2131821095;
        public static final int share_dialog = 2131821096;
        public static final int umeng_socialize_popup_dialog = 2131821103;
    }
}
