package com.tordenix.android.dmb.videoad;

public final class R {
	private R() {
	}

	/**
	 * Attribute IDs
	 */
	public static final class attr {
		private attr() {
		}

		public static final int rotation_btn_change = 2130969312;
		public static final int video_bg = 2130969526;
	}
	
	/**
	 * Color values
	 */
	public static final class color {
		private color() {
		}

		public static final int tordenix_video_ad_bg = 2131099917;
		public static final int tordenix_video_ad_black_color = 2131099918;
		public static final int tordenix_video_ad_skip_button_normal = 2131099919;
		public static final int tordenix_video_ad_skip_button_press = 2131099920;
		public static final int tordenix_video_ad_sponsor_bg = 2131099921;
		public static final int tordenix_video_ad_transparent = 2131099922;
		public static final int tordenix_video_ad_white_color = 2131099923;
	}
	
	/**
	 * Dimension values
	 */
	public static final class dimen {
		private dimen() {
		}

		public static final int btn_close_height = 2131165324;
		public static final int btn_close_margin_right = 2131165325;
		public static final int btn_close_margin_top = 2131165326;
		public static final int btn_close_width = 2131165327;
		public static final int btn_go_height = 2131165328;
		public static final int btn_go_margin_bottom = 2131165329;
		public static final int btn_go_skip_gap = 2131165330;
		public static final int btn_go_width = 2131165331;
		public static final int btn_mute_height = 2131165332;
		public static final int btn_mute_margin_left = 2131165333;
		public static final int btn_mute_margin_top = 2131165334;
		public static final int btn_mute_width = 2131165335;
		public static final int btn_skip_button_height = 2131165336;
		public static final int btn_skip_button_width = 2131165337;
		public static final int btn_skip_text_gap = 2131165338;
		public static final int btn_videoad_play_height = 2131165339;
		public static final int btn_videoad_play_width = 2131165340;
		public static final int tordenix_video_ad_text_area_height = 2131165646;
		public static final int tordenix_video_ad_text_area_margin_bottom = 2131165647;
		public static final int tordenix_video_ad_text_area_margin_gap = 2131165648;
		public static final int tordenix_video_ad_text_area_margin_left = 2131165649;
		public static final int tordenix_video_ad_text_area_margin_right = 2131165650;
		public static final int tordenix_videoad_area_height = 2131165651;
		public static final int tordenix_videoad_area_margin_bottom = 2131165652;
		public static final int tordenix_videoad_area_width = 2131165653;
		public static final int txt_sponsor_height = 2131165674;
		public static final int txt_sponsor_margin_left = 2131165675;
		public static final int txt_sponsor_margin_top = 2131165676;
		public static final int txt_sponsor_width = 2131165677;
	}
	
	/**
	 * Drawable resources
	 */
	public static final class drawable {
		private drawable() {
		}

		public static final int bottom_text_area_layer = 2131230979;
		public static final int btn_call_selector = 2131230993;
		public static final int btn_close_selector = 2131231027;
		public static final int btn_go_selector = 2131231047;
		public static final int btn_mute_selector = 2131231157;
		public static final int btn_play_n = 2131231178;
		public static final int btn_play_p = 2131231179;
		public static final int btn_play_selector = 2131231180;
		public static final int btn_skip_bg_drawable_normal = 2131231226;
		public static final int btn_skip_bg_drawable_pressed = 2131231227;
		public static final int btn_skip_selector = 2131231228;
		public static final int btn_sound_selector = 2131231229;
		public static final int ic_ad_call_n = 2131231410;
		public static final int ic_ad_call_p = 2131231411;
		public static final int ic_ad_exit_n = 2131231412;
		public static final int ic_ad_exit_p = 2131231413;
		public static final int ic_ad_go_n = 2131231414;
		public static final int ic_ad_go_p = 2131231415;
		public static final int ic_ad_mute_n = 2131231416;
		public static final int ic_ad_mute_p = 2131231417;
		public static final int ic_ad_sound_n = 2131231418;
		public static final int ic_ad_sound_p = 2131231419;
	}
	
	/**
	 * View IDs
	 */
	public static final class id {
		private id() {
		}

		public static final int actionBtnLeftGroup = 2131361841;
		public static final int actionBtnRightGroup = 2131361842;
		public static final int btnCallLeft = 2131361989;
		public static final int btnCallRight = 2131361990;
		public static final int btnCloseVideoAd = 2131361991;
		public static final int btnGoLeft = 2131361992;
		public static final int btnGoRight = 2131361993;
		public static final int btnLeftGroup = 2131361994;
		public static final int btnMuteVideoAd = 2131361995;
		public static final int btnPlayVideoAd = 2131361996;
		public static final int btnRightGroup = 2131361997;
		public static final int btnSkipLeft = 2131362005;
		public static final int btnSkipRight = 2131362006;
		public static final int btnTopGroup = 2131362008;
		public static final int btnTopMuteGroup = 2131362009;
		public static final int btnVideoAdGroup = 2131362010;
		public static final int btnVolumeVideoAd = 2131362011;
		public static final int imgThumbnailVideoAdView = 2131362388;
		public static final int loadingBarGroupVideoAd = 2131362534;
		public static final int loadingBarVideoAd = 2131362535;
		public static final int tordenixVideoAdContainer = 2131362637;
		public static final int pauseVideoAdGroup = 2131362656;
		public static final int playVideoAdGroup = 2131362668;
		public static final int txtSkipLeft = 2131362973;
		public static final int txtSkipRight = 2131362974;
		public static final int txtSkipSecLeft = 2131362975;
		public static final int txtSkipSecRight = 2131362976;
		public static final int txtSponsorView = 2131362977;
		public static final int txtVideoAdArea = 2131362978;
		public static final int txtVideoAdContent = 2131362979;
		public static final int txtVideoAdTitle = 2131362980;
		public static final int videoAdSurfaceGroup = 2131363002;
	}
	
	/**
	 * Layout resources
	 */
	public static final class layout {
		private layout() {
		}

		public static final int tordenix_videoad_layout = 2131558665;
	}
	
	/**
	 * String resources
	 */
	public static final class string {
		private string() {
		}

		public static final int app_name = 2131886191;
		public static final int call_dlg_btn_cancel_text = 2131886222;
		public static final int call_dlg_btn_confirm_text = 2131886223;
		public static final int skip_button_title_text = 2131886605;
		public static final int sponsor_title_text = 2131886619;
	}
	
	/**
	 * Style resources
	 */
	public static final class style {
		private style() {
		}

		public static final int TordenixVideoAd = 2131951904;
		public static final int TordenixVideoAd_SkipSecTextView = 2131951905;
		public static final int TordenixVideoAd_SkipTextView = 2131951906;
		public static final int TordenixVideoAd_SponsorTextView = 2131951907;
		public static final int TordenixVideoAd_TransParentDlg = 2131951908;
	}
	
	/**
	 * Styleable arrays
	 */
	public static final class styleable {
		private styleable() {
		}

		public static final int[] TordenixVideoAd = {2130969312, 2130969526};
		public static final int TordenixVideoAd_rotation_btn_change = 0;
		public static final int TordenixVideoAd_video_bg = 1;
	}
}
