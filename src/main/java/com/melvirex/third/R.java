package com.melvirex.third;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131624022;
        public static final int colorPrimary = 2131624025;
        public static final int colorPrimaryDark = 2131624027;
    }

    public static final class drawable {
        public static final int push;
        public static final int push_small = 0x7f0205c7;
        public static final int stat_sys_third_app_notify = 0x7f0206a7;

        static {
            push = 0x7f0205c6;
        }
    }

    public static final class id {
        public static final int getui_big_bigtext_defaultView = 0x7f100c4d;
        public static final int getui_big_bigview_defaultView = 0x7f100c4c;
        public static final int getui_big_defaultView = 0x7f100c44;
        public static final int getui_big_default_Content = 0x7f100c43;
        public static final int getui_big_imageView_headsup = 0x7f100c41;
        public static final int getui_big_imageView_headsup2 = 0x7f100c3c;
        public static final int getui_big_notification = 0x7f100c48;
        public static final int getui_big_notification_content = 0x7f100c4b;
        public static final int getui_big_notification_date = 0x7f100c46;
        public static final int getui_big_notification_icon = 0x7f100c45;
        public static final int getui_big_notification_icon2 = 0x7f100c47;
        public static final int getui_big_notification_title = 0x7f100c49;
        public static final int getui_big_notification_title_center = 0x7f100c4a;
        public static final int getui_big_text_headsup = 0x7f100c42;
        public static final int getui_bigview_banner = 0x7f100c39;
        public static final int getui_bigview_expanded = 0x7f100c38;
        public static final int getui_headsup_banner = 0x7f100c3b;
        public static final int getui_icon_headsup = 0x7f100c3d;
        public static final int getui_message_headsup = 0x7f100c40;
        public static final int getui_notification_L = 0x7f100c56;
        public static final int getui_notification_L_context = 0x7f100c5b;
        public static final int getui_notification_L_icon = 0x7f100c4f;
        public static final int getui_notification_L_line1 = 0x7f100c53;
        public static final int getui_notification_L_line2 = 0x7f100c57;
        public static final int getui_notification_L_line3 = 0x7f100c5a;
        public static final int getui_notification_L_right_icon = 0x7f100c5c;
        public static final int getui_notification_L_time = 0x7f100c59;
        public static final int getui_notification__style2_title = 0x7f100c32;
        public static final int getui_notification_bg = 0x7f100c2a;
        public static final int getui_notification_date = 0x7f100c2c;
        public static final int getui_notification_download_L = 0x7f100c50;
        public static final int getui_notification_download_content = 0x7f100c36;
        public static final int getui_notification_download_content_L = 0x7f100c54;
        public static final int getui_notification_download_info_L = 0x7f100c55;
        public static final int getui_notification_download_progressBar_L = 0x7f100c52;
        public static final int getui_notification_download_progressbar = 0x7f100c37;
        public static final int getui_notification_download_title_L = 0x7f100c51;
        public static final int getui_notification_headsup = 0x7f100c3a;
        public static final int getui_notification_icon = 0x7f100c2b;
        public static final int getui_notification_icon2 = 0x7f100c2d;
        public static final int getui_notification_l_layout = 0x7f100c4e;
        public static final int getui_notification_style1 = 0x7f100c2e;
        public static final int getui_notification_style1_content = 0x7f100c30;
        public static final int getui_notification_style1_title = 0x7f100c2f;
        public static final int getui_notification_style2 = 0x7f100c31;
        public static final int getui_notification_style3 = 0x7f100c33;
        public static final int getui_notification_style3_content = 0x7f100c34;
        public static final int getui_notification_style4 = 0x7f100c35;
        public static final int getui_notification_title_L = 0x7f100c58;
        public static final int getui_root_view = 0x7f100c29;
        public static final int getui_time_headsup = 0x7f100c3f;
        public static final int getui_title_headsup = 0x7f100c3e;
        public static final int push_big_bigtext_defaultView = 0x7f1011e9;
        public static final int push_big_bigview_defaultView = 0x7f1011ea;
        public static final int push_big_defaultView = 0x7f1011e1;
        public static final int push_big_notification = 0x7f1011e4;
        public static final int push_big_notification_content = 0x7f1011e7;
        public static final int push_big_notification_date = 0x7f1011e5;
        public static final int push_big_notification_icon = 0x7f1011e2;
        public static final int push_big_notification_icon2 = 0x7f1011e3;
        public static final int push_big_notification_title = 0x7f1011e6;
        public static final int push_big_pic_default_Content = 0x7f1011e0;
        public static final int push_big_text_notification_area = 0x7f1011e8;
        public static final int push_pure_bigview_banner = 0x7f1011ec;
        public static final int push_pure_bigview_expanded = 0x7f1011eb;
    }

    public static final class layout {
        public static final int getui_notification = 0x7f0402d9;
        public static final int push_expandable_big_image_notification = 0x7f0404ba;
        public static final int push_expandable_big_text_notification = 0x7f0404bb;
        public static final int push_pure_pic_notification = 0x7f0404bc;
    }

    public static final class string {
        public static final int app_name = 0x7f0900f1;
    }
}
