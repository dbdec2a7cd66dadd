package help.huhu.androidframe;

public final class R {
	
	public static final class layout {
		public static final int activity_wxentry = 0x7f03003d;
		public static final int frame_activity_base = 0x7f030077;
		public static final int frame_activity_denied_permission = 0x7f030078;
		public static final int frame_toast_adapter_alert = 0x7f030079;
		public static final int frame_toast_adapter_default = 0x7f03007a;
		public static final int frame_toast_adapter_head = 0x7f03007b;
	}
	
	public static final class id {
		public static final int activity_wxentry = 0x7f0a015c;
		public static final int title = 0x7f0a015d;
		public static final int image = 0x7f0a0284;
		public static final int frame_base_content = 0x7f0a0278;
		public static final int frame_content = 0x7f0a0279;
		public static final int frame_leaf_layout = 0x7f0a027a;
		public static final int frame_toast_layout = 0x7f0a027b;
		public static final int frame_alert_layout = 0x7f0a027c;
		public static final int frame_menu_layout = 0x7f0a027d;
		public static final int frame_navigation = 0x7f0a026d;
		public static final int frame_navigation_left = 0x7f0a026e;
		public static final int frame_navigation_return_button = 0x7f0a026f;
		public static final int frame_navigation_return_button_image = 0x7f0a0270;
		public static final int frame_navigation_return_button_text = 0x7f0a0271;
		public static final int _lcaf_navigation_right = 0x7f0a0272;
		public static final int _lcaf_navigation_right_button = 0x7f0a0273;
		public static final int _lcaf_navigation_right_button_image = 0x7f0a0274;
		public static final int _lcaf_navigation_right_button_text = 0x7f0a0275;
		public static final int _lcaf_navigation_mid = 0x7f0a0276;
		public static final int _lcaf_navigation_mid_title = 0x7f0a0277;
		public static final int _lcaf_menu_layout = 0x7f0a0346;
		public static final int _lcaf_menu_button_top = 0x7f0a02e5;
		public static final int _lcaf_menu_button_mid = 0x7f0a02e6;
		public static final int _lcaf_menu_button_bottom = 0x7f0a02e7;
		public static final int _lcaf_confirm_layout = 0x7f0a0344;
		public static final int _lcaf_confirm_title_text = 0x7f0a0345;
		public static final int _lcaf_confirm_content = 0x7f0a0343;
		public static final int _lcaf_confirm_btn_left = 0x7f0a0341;
		public static final int _lcaf_confirm_btn_right = 0x7f0a0342;
	}
		
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070009;
		public static final int _lcaf_navigation_button_image_width = 0x7f070003;
		public static final int _lcaf_navigation_button_padding = 0x7f070004;
		public static final int _lcaf_navigation_height = 0x7f070005;
		public static final int _lcaf_navigation_height_2x = 0x7f070006;
		public static final int _lcaf_navigation_text_size = 0x7f070007;
	}
	
	public static final class color {
		public static final int frame_toast_alert_color_bg = 0x7f090034;
		public static final int frame_toast_alert_color_txt = 0x7f090035;
		public static final int frame_toast_default_color_bg = 0x7f090036;
		public static final int frame_toast_default_color_txt = 0x7f090037;
		public static final int frame_toast_head_color_bg = 0x7f090038;
		public static final int frame_toast_head_color_txt = 0x7f090039;
		public static final int _lcaf_navigation_text_color = 0x7f090003;
	}
	
	public static final class string {
		public static final int app_name = 0x7f0b0004;
	}
	
	public static final class drawable {
		public static final int shape_frame_toast_alert = 0x7f0201f9;
		public static final int shape_frame_toast_head = 0x7f0201fa;		
		public static final int shape_frame_toast_system = 0x7f0201fb;
	}
	
}
