/*
 * Holds a table of named int identifiers for drawable entries, as public static final fields of a
 * final class with no methods or instance state. Callers read a field by name and get a fixed int;
 * nothing here computes, looks up or changes a value. Most fields are constant variables
 * initialized in their declarations, so javac copies their values into any class that references
 * them. Three are blank finals set by the static block at the end, so they are read from this
 * class at run time and their first use triggers its initialization.
 */
package app.resources2;

/**
 * Being final, the class can't be subclassed, so the only way to reach these values is through the
 * static fields below. Every value shares the upper sixteen bits 0x7f08 and differs only in the
 * lower sixteen. Fields are declared in strictly ascending value order, which means no two fields
 * here share a value; a new entry placed by value keeps that order easy to check by eye.
 */
public final class DrawableResources {
    /**
     * Lowest value in the table: 0x7f080006 is 2130706432 + 524288 + 6 = 2131230726, positive
     * because bit 31 is clear. Every later value is larger and still under Integer.MAX_VALUE
     * 2147483647, so no field here is negative.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
    public static final int abc_list_focused_holo = 0x7f08002f;
    public static final int abc_list_longpressed_holo = 0x7f080030;
    public static final int abc_list_pressed_holo_dark = 0x7f080031;
    public static final int abc_list_pressed_holo_light = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
    public static final int abc_list_selector_holo_dark = 0x7f080037;
    public static final int abc_list_selector_holo_light = 0x7f080038;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
    public static final int abc_ratingbar_indicator_material = 0x7f08003b;
    public static final int abc_ratingbar_material = 0x7f08003c;
    public static final int abc_ratingbar_small_material = 0x7f08003d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
    public static final int abc_seekbar_thumb_material = 0x7f080043;
    public static final int abc_seekbar_tick_mark_material = 0x7f080044;
    public static final int abc_seekbar_track_material = 0x7f080045;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
    public static final int abc_spinner_textfield_background_material = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_material = 0x7f080057;
    /**
     * Lower half 0x0058 is directly followed by 0x0059 on the next field, so this run is unbroken
     * from 0x0006 up to 0x005f, ninety contiguous values.
     */
    public static final int abc_vector_test = 0x7f080058;
    public static final int adslib_background_list_item = 0x7f080059;
    public static final int adslib_background_main = 0x7f08005a;
    public static final int adslib_background_rounded_box = 0x7f08005b;
    public static final int adslib_button_black = 0x7f08005c;
    public static final int adslib_button_green = 0x7f08005d;
    public static final int adslib_button_market = 0x7f08005e;
    public static final int adslib_call_to_action_button = 0x7f08005f;
    /**
     * Jumps from 0x005f to 0x0070, so the sixteen values 0x0060 through 0x006f are not assigned to
     * any field in this class. Nothing here fills such gaps, and a value picked from one must not
     * repeat a value used below.
     */
    public static final int app_of_the_day_banner_0 = 0x7f080070;
    public static final int app_of_the_day_banner_1 = 0x7f080071;
    public static final int app_of_the_day_banner_2 = 0x7f080072;
    public static final int app_of_the_day_banner_3 = 0x7f080073;
    /**
     * Continues straight on from 0x0073 to 0x0074 with no gap.
     */
    public static final int avd_hide_password = 0x7f080074;
    public static final int avd_show_password = 0x7f080075;
    /**
     * Skips three values, from 0x0075 to 0x0079, leaving 0x0076 through 0x0078 unassigned here.
     */
    public static final int background_overlay_tip_close_button = 0x7f080079;
    /**
     * Another gap of three, 0x0079 to 0x007d, so 0x007a through 0x007c are unused in this table.
     */
    public static final int background_transparent_button_theme_dark = 0x7f08007d;
    public static final int background_transparent_button_theme_light = 0x7f08007e;
    /**
     * Jumps from 0x007e to 0x0086, leaving the seven values 0x007f through 0x0085 unassigned. From
     * here to 0x00a2 the run is contiguous.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f080086;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f080087;
    public static final int com_facebook_auth_dialog_header_background = 0x7f080088;
    public static final int com_facebook_button_background = 0x7f080089;
    public static final int com_facebook_button_icon = 0x7f08008a;
    public static final int com_facebook_button_icon_blue = 0x7f08008b;
    public static final int com_facebook_button_icon_white = 0x7f08008c;
    public static final int com_facebook_button_like_background = 0x7f08008d;
    public static final int com_facebook_button_like_icon_selected = 0x7f08008e;
    public static final int com_facebook_button_login_background = 0x7f08008f;
    public static final int com_facebook_button_login_logo = 0x7f080090;
    public static final int com_facebook_button_login_silver_background = 0x7f080091;
    public static final int com_facebook_button_send_background = 0x7f080092;
    public static final int com_facebook_button_send_icon_blue = 0x7f080093;
    public static final int com_facebook_button_send_icon_white = 0x7f080094;
    public static final int com_facebook_close = 0x7f080095;
    public static final int com_facebook_favicon_blue = 0x7f080096;
    public static final int com_facebook_profile_default_icon = 0x7f080097;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f080098;
    public static final int com_facebook_profile_picture_blank_square = 0x7f080099;
    public static final int com_facebook_send_button_icon = 0x7f08009a;
    public static final int com_facebook_tooltip_black_background = 0x7f08009b;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f08009c;
    public static final int com_facebook_tooltip_black_topnub = 0x7f08009d;
    public static final int com_facebook_tooltip_black_xout = 0x7f08009e;
    public static final int com_facebook_tooltip_blue_background = 0x7f08009f;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800a0;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0800a1;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0800a2;
    /**
     * 0x00a2 on the previous field is followed directly by 0x00a3, so this group extends the
     * earlier run without a gap.
     */
    public static final int common_code_background_button_darker = 0x7f0800a3;
    public static final int common_code_background_plus_one = 0x7f0800a4;
    public static final int common_code_download = 0x7f0800a5;
    public static final int common_code_lib_background_activity_light = 0x7f0800a6;
    public static final int common_full_open_on_phone = 0x7f0800a7;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800a8;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a9;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800aa;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800ab;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800ac;
    public static final int common_google_signin_btn_icon_light = 0x7f0800ad;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800ae;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800af;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800b0;
    public static final int common_google_signin_btn_text_dark = 0x7f0800b1;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800b2;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800b3;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800b4;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800b5;
    public static final int common_google_signin_btn_text_light = 0x7f0800b6;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800b7;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800b8;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800b9;
    /**
     * Again contiguous: 0x00b9 above, 0x00ba here.
     */
    public static final int content_packs_lib_background_button_card = 0x7f0800ba;
    public static final int content_packs_lib_background_button_get_more = 0x7f0800bb;
    public static final int content_packs_lib_background_card = 0x7f0800bc;
    public static final int content_packs_lib_background_card_ad_unit = 0x7f0800bd;
    public static final int content_packs_lib_background_gallery = 0x7f0800be;
    public static final int content_packs_lib_background_gallery_button = 0x7f0800bf;
    public static final int content_packs_lib_background_stickers_grid_header_cell_selected = 0x7f0800c0;
    public static final int content_packs_lib_bg_card_pressed = 0x7f0800c1;
    public static final int content_packs_lib_bg_card_white = 0x7f0800c2;
    public static final int content_packs_lib_download_progress = 0x7f0800c3;
    public static final int content_packs_lib_ic_cancel_dark = 0x7f0800c4;
    public static final int content_packs_lib_ic_cancel_light = 0x7f0800c5;
    /**
     * Blank final with no initializer; its value 0x7f0800c6 is assigned in the static block, which
     * fills the slot between 0x7f0800c5 above and 0x7f0800c7 below. Because it is not a constant
     * variable, it cannot serve as a case label in a switch, and callers read it from this class
     * rather than having it copied into them. Until the static block runs it holds the default 0,
     * but no code in this class reads it earlier.
     */
    public static final int content_packs_lib_new_label;
    /**
     * Resumes declaration-time constants at 0x00c7, one above the value given to the preceding
     * blank final.
     */
    public static final int content_packs_lib_overlay_installed = 0x7f0800c7;
    public static final int content_packs_lib_stickers_grid_header_cell_background_selector = 0x7f0800c8;
    public static final int content_packs_lib_stickers_grid_header_cell_foreground = 0x7f0800c9;
    public static final int content_packs_lib_stickers_grid_icon_add_grey = 0x7f0800ca;
    /**
     * Both this field and the next are blank finals like the one above, taking 0x7f0800cb and
     * 0x7f0800cc in the static block. They continue the run from 0x00ca on the field before, so
     * the ascending order holds once the block has run.
     */
    public static final int content_packs_lib_stickers_grid_icon_all_grey;
    public static final int content_packs_lib_stickers_grid_icon_recent_grey;
    /**
     * Jumps from 0x00cc to 0x00d8, leaving the eleven values 0x00cd through 0x00d7 unassigned in
     * this class.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800d8;
    public static final int design_fab_background = 0x7f0800d9;
    public static final int design_ic_visibility = 0x7f0800da;
    public static final int design_ic_visibility_off = 0x7f0800db;
    public static final int design_password_eye = 0x7f0800dc;
    public static final int design_snackbar_background = 0x7f0800dd;
    /**
     * Continues from 0x00dd to 0x00de with no gap.
     */
    public static final int drawer_ic_menu = 0x7f0800de;
    /**
     * Skips five values, from 0x00de to 0x00e4, so 0x00df through 0x00e3 are unused here.
     */
    public static final int fabmenu_option_background = 0x7f0800e4;
    public static final int fabmenu_option_icon_background = 0x7f0800e5;
    /**
     * Skips three values, from 0x00e5 to 0x00e9.
     */
    public static final int gallery_missing_thumbnail = 0x7f0800e9;
    public static final int gallery_row_native_ad_background = 0x7f0800ea;
    public static final int gallery_row_rate_bad = 0x7f0800eb;
    public static final int gallery_row_rate_good = 0x7f0800ec;
    public static final int gallery_row_rate_neutral = 0x7f0800ed;
    public static final int gallery_row_remove_ads_promotion = 0x7f0800ee;
    public static final int gallery_selected_top = 0x7f0800ef;
    /**
     * Skips three values, from 0x00ef to 0x00f3.
     */
    public static final int googleg_disabled_color_18 = 0x7f0800f3;
    public static final int googleg_standard_color_18 = 0x7f0800f4;
    /**
     * Jumps from 0x00f4 to 0x00fe, leaving nine values, 0x00f5 through 0x00fd, unassigned.
     */
    public static final int ic_action_accept = 0x7f0800fe;
    public static final int ic_action_cancel = 0x7f0800ff;
    /**
     * 0x0100 is skipped between 0x00ff above and 0x0101 here, so the lower half crosses into a
     * third hex digit.
     */
    public static final int ic_action_search = 0x7f080101;
    /**
     * Skips five values, 0x0102 through 0x0105 plus 0x0106, going from 0x0101 to 0x0107.
     */
    public static final int ic_arrow_back = 0x7f080107;
    /**
     * Large jump from 0x0107 to 0x0133: the difference is 0x2c, 44, so 43 values lie unassigned
     * between them.
     */
    public static final int ic_launcher = 0x7f080133;
    /**
     * Skips 0x0134 and 0x0135.
     */
    public static final int ic_lock_grey = 0x7f080136;
    /**
     * Jumps from 0x0136 to 0x0143, leaving twelve values unassigned; the next three fields then
     * follow one apart, up to 0x0146.
     */
    public static final int ic_plusone_medium_off_client = 0x7f080143;
    public static final int ic_plusone_small_off_client = 0x7f080144;
    public static final int ic_plusone_standard_off_client = 0x7f080145;
    public static final int ic_plusone_tall_off_client = 0x7f080146;
    /**
     * Jumps from 0x0146 to 0x0166, a difference of 0x20, so 31 values are unassigned in between.
     */
    public static final int ic_unlock_grey = 0x7f080166;
    /**
     * Jumps from 0x0166 to 0x0171, leaving ten values unassigned. From here the values run without
     * a break through 0x0197, thirty-nine consecutive entries.
     */
    public static final int image_filter_frame_black = 0x7f080171;
    public static final int image_filter_frame_black2 = 0x7f080172;
    public static final int image_filter_frame_black_rugged = 0x7f080173;
    public static final int image_filter_frame_tv = 0x7f080174;
    public static final int image_filter_icon_andy = 0x7f080175;
    public static final int image_filter_icon_binary = 0x7f080176;
    public static final int image_filter_icon_black_and_white = 0x7f080177;
    public static final int image_filter_icon_bloom = 0x7f080178;
    public static final int image_filter_icon_bluish = 0x7f080179;
    public static final int image_filter_icon_bw1 = 0x7f08017a;
    public static final int image_filter_icon_champaign = 0x7f08017b;
    public static final int image_filter_icon_colorize = 0x7f08017c;
    public static final int image_filter_icon_cool = 0x7f08017d;
    public static final int image_filter_icon_darky = 0x7f08017e;
    public static final int image_filter_icon_flash = 0x7f08017f;
    public static final int image_filter_icon_fresh = 0x7f080180;
    public static final int image_filter_icon_grinnish = 0x7f080181;
    public static final int image_filter_icon_lofi = 0x7f080182;
    public static final int image_filter_icon_lomo = 0x7f080183;
    public static final int image_filter_icon_negative = 0x7f080184;
    public static final int image_filter_icon_none = 0x7f080185;
    public static final int image_filter_icon_pinhole = 0x7f080186;
    public static final int image_filter_icon_rainbow = 0x7f080187;
    public static final int image_filter_icon_reddish = 0x7f080188;
    public static final int image_filter_icon_rgb = 0x7f080189;
    public static final int image_filter_icon_sepia = 0x7f08018a;
    public static final int image_filter_icon_shadow = 0x7f08018b;
    public static final int image_filter_icon_soft = 0x7f08018c;
    public static final int image_filter_icon_tv_pro = 0x7f08018d;
    public static final int image_filter_icon_vintage = 0x7f08018e;
    public static final int image_filter_icon_worn = 0x7f08018f;
    public static final int image_filter_icon_yolk = 0x7f080190;
    /**
     * Continues straight on from 0x0190 to 0x0191.
     */
    public static final int image_filter_overlay_andy = 0x7f080191;
    public static final int image_filter_overlay_filmgrain = 0x7f080192;
    public static final int image_filter_overlay_pinghole = 0x7f080193;
    public static final int image_filter_overlay_vignette4 = 0x7f080194;
    public static final int image_filter_overlay_vintage = 0x7f080195;
    /**
     * Still contiguous: 0x0195 above, 0x0196 here, 0x0197 below.
     */
    public static final int image_filters_lib_background_actionbar_button = 0x7f080196;
    public static final int image_filters_lib_ic_action_accept = 0x7f080197;
    /**
     * Skips 0x0198 and 0x0199, then runs nine values without a break from 0x019a to 0x01a2.
     */
    public static final int messenger_bubble_large_blue = 0x7f08019a;
    public static final int messenger_bubble_large_white = 0x7f08019b;
    public static final int messenger_bubble_small_blue = 0x7f08019c;
    public static final int messenger_bubble_small_white = 0x7f08019d;
    public static final int messenger_button_blue_bg_round = 0x7f08019e;
    public static final int messenger_button_blue_bg_selector = 0x7f08019f;
    public static final int messenger_button_send_round_shadow = 0x7f0801a0;
    public static final int messenger_button_white_bg_round = 0x7f0801a1;
    public static final int messenger_button_white_bg_selector = 0x7f0801a2;
    /**
     * Jumps from 0x01a2 to 0x01aa, leaving seven values unassigned.
     */
    public static final int navigation_empty_icon = 0x7f0801aa;
    /**
     * Skips three values, from 0x01aa to 0x01ae, then runs contiguously through 0x01ba.
     */
    public static final int notification_action_background = 0x7f0801ae;
    public static final int notification_bg = 0x7f0801af;
    public static final int notification_bg_low = 0x7f0801b0;
    public static final int notification_bg_low_normal = 0x7f0801b1;
    public static final int notification_bg_low_pressed = 0x7f0801b2;
    public static final int notification_bg_normal = 0x7f0801b3;
    public static final int notification_bg_normal_pressed = 0x7f0801b4;
    public static final int notification_icon = 0x7f0801b5;
    public static final int notification_icon_background = 0x7f0801b6;
    public static final int notification_template_icon_bg = 0x7f0801b7;
    public static final int notification_template_icon_low_bg = 0x7f0801b8;
    public static final int notification_tile_bg = 0x7f0801b9;
    public static final int notify_panel_notification_icon_bg = 0x7f0801ba;
    /**
     * Largest gap in the table: 0x01ba to 0x027e is a difference of 0xc4, 196, so 195 values are
     * unassigned between these two fields. Declaration order here follows value, not name.
     */
    public static final int ixneren_facebook_background_activity_light = 0x7f08027e;
    public static final int ixneren_facebook_background_holo_transparent = 0x7f08027f;
    public static final int ixneren_facebook_background_toolbar_button = 0x7f080280;
    /**
     * Skips 0x0281, going from 0x0280 to 0x0282.
     */
    public static final int selectable_item_background = 0x7f080282;
    public static final int shadow_bottom = 0x7f080283;
    public static final int shadow_top = 0x7f080284;
    /**
     * Skips two values, 0x0285 and 0x0286.
     */
    public static final int temp_app_of_the_day = 0x7f080287;
    /**
     * Jumps from 0x0287 to 0x02a6, a difference of 0x1f, so 30 values lie unassigned.
     */
    public static final int tooltip_frame_dark = 0x7f0802a6;
    public static final int tooltip_frame_light = 0x7f0802a7;
    /**
     * Highest value in the table, 0x7f0802ab, which is 2130706432 + 524288 + 683 = 2131231403. It
     * sits four above 0x7f0802a7, leaving three values unassigned.
     */
    public static final int video_play_overlay = 0x7f0802ab;

    static {
        // Runs once, when the class is initialized, and gives each blank final its only value;
        // Java requires each blank static final to be assigned exactly once here, so removing a
        // line fails compilation. Class initialization also sets the declaration-time constants,
        // but as constant variables their values are already known without running this block.
        content_packs_lib_new_label = 0x7f0800c6;
        // Keeps ascending order with its neighbours: 0x00ca declared above, then 0x00cb and 0x00cc
        // here, then 0x00d8 on the next declared field.
        content_packs_lib_stickers_grid_icon_all_grey = 0x7f0800cb;
        content_packs_lib_stickers_grid_icon_recent_grey = 0x7f0800cc;
    }
}
