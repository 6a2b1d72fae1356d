/*
 * Maps each layout name to a fixed int value through public static final int fields, so other code
 * can refer to a layout by name rather than by number. Most fields get their value where they are
 * declared. Four are blank finals whose values are set in the static initializer at the end of the
 * class. The class keeps no other state and has no methods.
 */
package com.ixneren.photobooth.lib;

/**
 * Declared final so it cannot be subclassed; callers use only its static fields.
 */
public final class LayoutIds {
	/**
	 * Each field initialised on its declaration line is a compile-time constant, so the compiler
	 * copies its value into any class that reads it. A changed value reaches those readers only
	 * after they are recompiled as well.
	 */
	public static final int abc_action_bar_title_item = 2131427328;
	public static final int abc_action_bar_up_container = 2131427329;
	public static final int abc_action_menu_item_layout = 2131427330;
	public static final int abc_action_menu_layout = 2131427331;
	public static final int abc_action_mode_bar = 2131427332;
	public static final int abc_action_mode_close_item_material = 2131427333;
	public static final int abc_activity_chooser_view = 2131427334;
	public static final int abc_activity_chooser_view_list_item = 2131427335;
	public static final int abc_alert_dialog_button_bar_material = 2131427336;
	public static final int abc_alert_dialog_material = 2131427337;
	public static final int abc_alert_dialog_title_material = 2131427338;
	public static final int abc_dialog_title_material = 2131427339;
	public static final int abc_expanded_menu_layout = 2131427340;
	public static final int abc_list_menu_item_checkbox = 2131427341;
	public static final int abc_list_menu_item_icon = 2131427342;
	public static final int abc_list_menu_item_layout = 2131427343;
	public static final int abc_list_menu_item_radio = 2131427344;
	public static final int abc_popup_menu_header_item_layout = 2131427345;
	public static final int abc_popup_menu_item_layout = 2131427346;
	public static final int abc_screen_content_include = 2131427347;
	public static final int abc_screen_simple = 2131427348;
	public static final int abc_screen_simple_overlay_action_mode = 2131427349;
	public static final int abc_screen_toolbar = 2131427350;
	public static final int abc_search_dropdown_item_icons_2line = 2131427351;
	public static final int abc_search_view = 2131427352;
	/**
	 * Values in this first run rise by exactly one from field to field.
	 */
	public static final int abc_select_dialog_material = 2131427353;
	/**
	 * The value jumps by two here: no field in the class holds the number between
	 * abc_select_dialog_material and this one. Neighbouring fields therefore do not always hold
	 * consecutive numbers.
	 */
	public static final int activity_common_code_rate_app_dialog = 2131427355;
	public static final int activity_common_code_ixneren_share_activity = 2131427356;
	public static final int activity_filter_image = 2131427357;
	public static final int activity_filter_video = 2131427358;
	/**
	 * Declared without a value, this blank final is set in the static initializer below. That
	 * makes it a runtime constant rather than a compile-time one. It cannot be used as a switch
	 * case label, and readers load it from this class at run time, which first triggers the
	 * class's static initialization.
	 */
	public static final int activity_photobooth;
	/**
	 * Blank final like activity_photobooth; its value is set in the static initializer.
	 */
	public static final int activity_photobooth_face_item;
	/**
	 * Blank final like activity_photobooth; its value is set in the static initializer.
	 */
	public static final int activity_photobooth_template_item;
	/**
	 * The run resumes two above activity_filter_video, leaving room for the three blank finals
	 * above, whose values fill that range.
	 */
	public static final int adslib_full_screen_offer_activity = 2131427363;
	public static final int adslib_incentivized_download_activity = 2131427364;
	public static final int adslib_offer_dialog_activity = 2131427365;
	public static final int adslib_offer_wall_activity = 2131427366;
	public static final int adslib_offer_wall_list_item = 2131427367;
	public static final int adslib_progress_dialog = 2131427368;
	public static final int adslib_test_activity = 2131427369;
	public static final int banner = 2131427370;
	public static final int banner_with_min_height = 2131427371;
	public static final int bottom_sheet = 2131427372;
	public static final int com_facebook_activity_layout = 2131427373;
	public static final int com_facebook_device_auth_dialog_fragment = 2131427374;
	public static final int com_facebook_login_fragment = 2131427375;
	public static final int com_facebook_smart_device_dialog_fragment = 2131427376;
	public static final int com_facebook_tooltip_bubble = 2131427377;
	public static final int common_code_item_save_to_gallery = 2131427378;
	public static final int common_code_item_ixneren_share = 2131427379;
	public static final int content_packs_lib_activity_dowload_packs_list_include_google_plus = 2131427380;
	public static final int content_packs_lib_activity_download_pack = 2131427381;
	public static final int content_packs_lib_activity_download_packs_cards = 2131427382;
	public static final int content_packs_lib_activity_download_packs_cards_actionbar_google_plus_one_button = 2131427383;
	public static final int content_packs_lib_card_download_ad_unit = 2131427384;
	public static final int content_packs_lib_card_download_app_of_the_day = 2131427385;
	public static final int content_packs_lib_card_download_packs = 2131427386;
	public static final int content_packs_lib_dialog_install_progress = 2131427387;
	public static final int content_packs_lib_download_card_preview_dialog = 2131427388;
	public static final int content_packs_lib_stickers_grid_header_item = 2131427389;
	public static final int content_packs_lib_stickers_grid_header_item_labeled = 2131427390;
	public static final int content_packs_lib_stickers_grid_view = 2131427391;
	public static final int content_packs_lib_stickers_single_grid_view = 2131427392;
	public static final int design_bottom_navigation_item = 2131427393;
	public static final int design_bottom_sheet_dialog = 2131427394;
	public static final int design_layout_snackbar = 2131427395;
	public static final int design_layout_snackbar_include = 2131427396;
	public static final int design_layout_tab_icon = 2131427397;
	public static final int design_layout_tab_text = 2131427398;
	public static final int design_menu_item_action_area = 2131427399;
	public static final int design_navigation_item = 2131427400;
	public static final int design_navigation_item_header = 2131427401;
	public static final int design_navigation_item_separator = 2131427402;
	public static final int design_navigation_item_subheader = 2131427403;
	public static final int design_navigation_menu = 2131427404;
	public static final int design_navigation_menu_item = 2131427405;
	public static final int design_text_input_password_icon = 2131427406;
	/**
	 * Also a blank final, set in the static initializer together with the three
	 * activity_photobooth fields.
	 */
	public static final int dialog_no_face_detected;
	/**
	 * The run jumps from dialog_no_face_detected's value to this one. The numbers in between
	 * belong to no field here.
	 */
	public static final int fabmenu_item = 2131427410;
	public static final int fb_native_infeed_ad = 2131427411;
	public static final int fontgenerator_view = 2131427412;
	public static final int fontpicker_dynamic_fonts_list_item = 2131427413;
	public static final int fontpicker_dynamic_fonts_list_view = 2131427414;
	public static final int fontpicker_filter_language_spinner_item = 2131427415;
	public static final int fontpicker_preferred_fonts_list_item = 2131427416;
	public static final int fontpicker_preferred_fonts_list_view = 2131427417;
	/**
	 * One value is skipped between fontpicker_preferred_fonts_list_view and this field.
	 */
	public static final int gallery_contentgrid = 2131427419;
	public static final int gallery_dialog_feedback = 2131427420;
	public static final int gallery_dialog_rate_app = 2131427421;
	public static final int gallery_row_empty = 2131427422;
	/**
	 * One value is skipped between gallery_row_empty and this field.
	 */
	public static final int gallery_row_generic_layout = 2131427424;
	public static final int gallery_row_header = 2131427425;
	public static final int gallery_row_items = 2131427426;
	public static final int gallery_row_items_ad = 2131427427;
	public static final int gallery_row_items_annotated_image = 2131427428;
	public static final int gallery_row_items_button = 2131427429;
	public static final int gallery_row_items_extension = 2131427430;
	public static final int gallery_row_items_image = 2131427431;
	public static final int gallery_row_items_selectable_image = 2131427432;
	public static final int gallery_row_native_ad = 2131427433;
	public static final int gallery_row_promoted_app = 2131427434;
	public static final int gallery_row_rate = 2131427435;
	public static final int gallery_row_remove_ads_promotion = 2131427436;
	/**
	 * One value is skipped between gallery_row_remove_ads_promotion and this field.
	 */
	public static final int help_plugin_clone_1 = 2131427438;
	public static final int help_plugin_crop_1 = 2131427439;
	public static final int help_plugin_draw_1 = 2131427440;
	public static final int help_plugin_focus_1 = 2131427441;
	public static final int help_plugin_makeup_1 = 2131427442;
	public static final int help_plugin_mix_1 = 2131427443;
	public static final int help_plugin_reshape_1 = 2131427444;
	public static final int help_plugin_smooth_1 = 2131427445;
	public static final int help_plugin_stickers_1 = 2131427446;
	public static final int help_plugin_text_1 = 2131427447;
	public static final int help_plugin_whiten_1 = 2131427448;
	public static final int messenger_button_send_blue_large = 2131427449;
	public static final int messenger_button_send_blue_round = 2131427450;
	public static final int messenger_button_send_blue_small = 2131427451;
	public static final int messenger_button_send_white_large = 2131427452;
	public static final int messenger_button_send_white_round = 2131427453;
	public static final int messenger_button_send_white_small = 2131427454;
	public static final int notification_action = 2131427455;
	public static final int notification_action_tombstone = 2131427456;
	public static final int notification_media_action = 2131427457;
	public static final int notification_media_cancel_action = 2131427458;
	public static final int notification_template_big_media = 2131427459;
	public static final int notification_template_big_media_custom = 2131427460;
	public static final int notification_template_big_media_narrow = 2131427461;
	public static final int notification_template_big_media_narrow_custom = 2131427462;
	public static final int notification_template_custom_big = 2131427463;
	public static final int notification_template_icon_group = 2131427464;
	public static final int notification_template_lines_media = 2131427465;
	public static final int notification_template_media = 2131427466;
	public static final int notification_template_media_custom = 2131427467;
	public static final int notification_template_part_chronometer = 2131427468;
	public static final int notification_template_part_time = 2131427469;
	/**
	 * One value is skipped between notification_template_part_time and this field.
	 */
	public static final int onboard_draw = 2131427471;
	public static final int onboard_mix_erase = 2131427472;
	public static final int onboard_mix_wand = 2131427473;
	public static final int overlay_tip_button_ok = 2131427474;
	public static final int photobooth_gallery_card = 2131427475;
	public static final int photopicker_activity_photopicker = 2131427476;
	public static final int photopicker_fragment_facebook = 2131427477;
	public static final int photopicker_fragment_gallery = 2131427478;
	public static final int photopicker_fragment_instagram = 2131427479;
	public static final int photopicker_fragment_search = 2131427480;
	public static final int photopicker_google_photos_button = 2131427481;
	public static final int photopicker_item_grid_image = 2131427482;
	public static final int photopicker_item_section_header = 2131427483;
	public static final int photosuite_activity_face_changer_2_promo = 2131427484;
	public static final int photosuite_activity_face_editor_promo = 2131427485;
	public static final int photosuite_activity_generic_promo = 2131427486;
	public static final int photosuite_activity_photo_collage_maker_promo = 2131427487;
	public static final int photosuite_diffgame = 2131427488;
	public static final int photosuite_diffgame_activity = 2131427489;
	public static final int photosuite_diffgame_card = 2131427490;
	public static final int photosuite_drawer_dialog = 2131427491;
	public static final int photosuite_drawer_dialog_item = 2131427492;
	public static final int photosuite_drawer_header = 2131427493;
	public static final int photosuite_editor_activity_about = 2131427494;
	public static final int photosuite_editor_activity_about_header = 2131427495;
	public static final int photosuite_editor_activity_credits = 2131427496;
	public static final int photosuite_editor_activity_main = 2131427497;
	public static final int photosuite_editor_activity_settings = 2131427498;
	public static final int photosuite_editor_activity_terms = 2131427499;
	public static final int photosuite_editor_fragment_discover = 2131427500;
	public static final int photosuite_editor_fragment_editor = 2131427501;
	public static final int photosuite_editor_fragment_gallery = 2131427502;
	public static final int photosuite_editor_help_editor_1 = 2131427503;
	public static final int photosuite_editor_help_gallery_1 = 2131427504;
	public static final int photosuite_editor_help_video_view = 2131427505;
	public static final int photosuite_editor_main_toolbar_button = 2131427506;
	public static final int photosuite_editor_onboard_video = 2131427507;
	public static final int photosuite_post_share_wall_activity = 2131427508;
	public static final int photosuite_post_share_wall_go_back_row = 2131427509;
	public static final int photosuite_post_share_wall_recommended_apps_row_item = 2131427510;
	public static final int photosuite_quiz = 2131427511;
	public static final int photosuite_quiz_activity = 2131427512;
	public static final int photosuite_quiz_gallery_row = 2131427513;
	public static final int photosuite_share_with_ixneren_dialog = 2131427514;
	/**
	 * Four values are skipped between photosuite_share_with_ixneren_dialog and this field.
	 */
	public static final int plugin_brightness = 2131427519;
	public static final int plugin_brightness_secondary = 2131427520;
	public static final int plugin_clone = 2131427521;
	public static final int plugin_clone_secondary = 2131427522;
	public static final int plugin_crop = 2131427523;
	public static final int plugin_diet = 2131427524;
	public static final int plugin_diet_secondary = 2131427525;
	public static final int plugin_draw = 2131427526;
	public static final int plugin_draw_secondary = 2131427527;
	/**
	 * Two values are skipped between plugin_draw_secondary and this field.
	 */
	public static final int plugin_filter = 2131427530;
	public static final int plugin_filter_secondary = 2131427531;
	public static final int plugin_focus = 2131427532;
	public static final int plugin_focus_secondary = 2131427533;
	public static final int plugin_frame = 2131427534;
	public static final int plugin_makeup = 2131427535;
	public static final int plugin_makeup_secondary = 2131427536;
	public static final int plugin_mix = 2131427537;
	public static final int plugin_mix_secondary = 2131427538;
	public static final int plugin_redeye = 2131427539;
	/**
	 * Four values are skipped between plugin_redeye and this field.
	 */
	public static final int plugin_reshape = 2131427544;
	public static final int plugin_reshape_secondary = 2131427545;
	public static final int plugin_rotate = 2131427546;
	public static final int plugin_smooth = 2131427547;
	public static final int plugin_sticker = 2131427548;
	public static final int plugin_sticker_grid = 2131427549;
	public static final int plugin_sticker_secondary = 2131427550;
	public static final int plugin_text = 2131427551;
	public static final int plugin_text_dialog_input = 2131427552;
	public static final int plugin_text_font_list_view_row = 2131427553;
	public static final int plugin_text_menu_fonts = 2131427554;
	public static final int plugin_text_secondary = 2131427555;
	public static final int plugin_whiten = 2131427556;
	public static final int ixneren_facebook_friend_list = 2131427557;
	public static final int ixneren_facebook_friend_list_item = 2131427558;
	public static final int ixneren_facebook_friend_photo_selection = 2131427559;
	public static final int select_dialog_item_material = 2131427560;
	public static final int select_dialog_multichoice_material = 2131427561;
	public static final int select_dialog_singlechoice_material = 2131427562;
	public static final int standard_toolbar = 2131427563;
	public static final int support_simple_spinner_dropdown_item = 2131427564;
	public static final int textpicker_activity_textpicker = 2131427565;
	public static final int textpicker_dialog_bubbles = 2131427566;
	public static final int textpicker_dialog_edit_text = 2131427567;
	public static final int tooltip = 2131427568;

	static {
		// Each blank final above must be assigned exactly once in this block, or the class does
		// not compile. The assignments run once, when the class is initialized, before any reader
		// can see the values. These three numbers fill the gap between activity_filter_video and
		// adslib_full_screen_offer_activity, in field order.
		activity_photobooth = 2131427359;
		activity_photobooth_face_item = 2131427360;
		activity_photobooth_template_item = 2131427361;
		// This value falls just after design_text_input_password_icon, matching where the field
		// sits in the declaration list.
		dialog_no_face_detected = 2131427407;
	}
}
