package com.linecorp.game.android.sdk;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05004a;
        public static final int activity_vertical_margin=0x7f05004b;
    }
    public static final class drawable {
        public static final int auth_line_guest_play_terms_bottom_line=0x7f060059;
        public static final int auth_line_guest_play_terms_button_allow=0x7f06005a;
        public static final int auth_line_guest_play_terms_button_cancel=0x7f06005b;
        public static final int auth_line_guest_play_terms_navbar_bg=0x7f06005c;
        public static final int ic_launcher=0x7f0600a0;
        public static final int login_btn_guest=0x7f0600a6;
        public static final int login_btn_login_line_01=0x7f0600a7;
        public static final int login_btn_login_line_01g=0x7f0600a8;
    }
    public static final class id {
        public static final int auth_line_game_terms_bottom=0x7f07002e;
        public static final int auth_line_game_terms_content=0x7f07002f;
        public static final int auth_line_game_terms_topbar=0x7f070030;
        public static final int termAgree=0x7f0700a6;
        public static final int termDisagree=0x7f0700a7;
    }
    public static final class layout {
        public static final int line_game_terms=0x7f090025;
    }
    public static final class string {
        public static final int auth_line_button_cancel=0x7f0b0026;
        public static final int auth_line_button_close=0x7f0b0027;
        public static final int auth_line_button_ok=0x7f0b0028;
        public static final int auth_line_game_terms_allow=0x7f0b0029;
        public static final int auth_line_game_terms_cancel=0x7f0b002a;
        public static final int auth_line_game_terms_loading=0x7f0b002b;
        public static final int auth_line_game_terms_reload=0x7f0b002c;
        public static final int auth_line_game_terms_title=0x7f0b002d;
        public static final int auth_line_game_terms_url=0x7f0b002e;
        public static final int auth_line_guest_connect=0x7f0b002f;
        public static final int auth_line_guest_message_1=0x7f0b0030;
        public static final int auth_line_guest_message_2=0x7f0b0031;
        public static final int auth_line_guest_message_3=0x7f0b0032;
        public static final int auth_line_line_connect=0x7f0b0034;
        public static final int litmus_agree_message=0x7f0b006e;
        public static final int litmus_agree_permit=0x7f0b006f;
        public static final int litmus_agree_refuse=0x7f0b0070;
        public static final int litmus_confirm=0x7f0b0071;
        public static final int litmus_detected_cheating=0x7f0b0072;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0005;
        public static final int AppTheme=0x7f0c0006;
    }
    public static final class color {
        public final static int white = 0x7f040086;
        public final static int gray = 0x7f04005d;

        public final static int auth_line_game_terms_allow_button_text_shadow = 0x7f04001a;
        public final static int auth_line_game_terms_bottom = 0x7f04001b;
        public final static int auth_line_game_terms_button_text = 0x7f04001c;
        public final static int auth_line_game_terms_cancel_button_text_shadow = 0x7f04001d;
        public final static int auth_line_game_terms_topbar_text = 0x7f04001e;

        public final static int auth_line_game_welcome_background_port = 0x7f040020;
        public final static int auth_line_game_welcome_background_land = 0x7f04001f;

        public final static int auth_line_game_welcome_guest_connect_button_shadow = 0x7f040021;
        public final static int auth_line_game_welcome_guest_connect_button_text = 0x7f040022;

        public final static int auth_line_game_welcome_line_connect_button_shadow = 0x7f040023;
        public final static int auth_line_game_welcome_line_connect_button_text = 0x7f040024;
    }
}
