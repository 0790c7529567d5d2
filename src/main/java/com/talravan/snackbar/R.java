package com.talravan.snackbar;

public final class R {
    public static final class attr {
        public static final int snack_bar_action_text_appearance = 2130772030;
        public static final int snack_bar_action_typeface = 2130772031;
        public static final int snack_bar_background_color = 2130772032;
        public static final int snack_bar_duration = 2130772033;
        public static final int snack_bar_interpolator = 2130772034;
        public static final int snack_bar_message_text_appearance = 2130772035;
        public static final int snack_bar_message_typeface = 2130772036;
        public static final int snack_bar_offset = 2130772037;
        public static final int snack_bar_text_action_color = 2130772038;
        public static final int snack_bar_text_color = 2130772039;
    }

    public static final class color {
        public static final int snack_bar_action_default = 2131624079;
        public static final int snack_bar_bg = 2131624080;
    }

    public static final class dimen {
        public static final int snack_bar_action_text_size = 2131362033;
        public static final int snack_bar_animation_position = 2131362034;
        public static final int snack_bar_bottom_padding = 2131362035;
        public static final int snack_bar_height = 2131362036;
        public static final int snack_bar_left_right_padding = 2131362037;
        public static final int snack_bar_max_height = 2131362038;
        public static final int snack_bar_text_size = 2131362039;
        public static final int snack_bar_top_padding = 2131362040;
    }

    public static final class drawable {
        public static final int snack_bar_bg = 2130838281;
    }

    public static final class id {
        public static final int action = 2131755765;
        public static final int container = 2131755547;
        public static final int message = 2131755331;
    }

    public static final class integer {
        public static final int snackbar_appear_animation_length = 2131558414;
        public static final int snackbar_disappear_animation_length = 2131558415;
        public static final int snackbar_duration_length = 2131558416;
        public static final int snackbar_ui_delay = 2131558417;
    }

    public static final class layout {
        public static final int snack_bar = 2130968725;
    }

    public static final class string {
        public static final int app_name = 2131296392;
    }

    public static final class style {
        public static final int SnackBar_TextAppearance_Medium = 2131427342;
        public static final int SnackBar_TextAppearance_Regular = 2131427343;
        public static final int Snack_Bar = 2131427340;
        public static final int Snack_Bar_Button = 2131427575;
        public static final int Snack_Bar_Title = 2131427576;
    }
}
