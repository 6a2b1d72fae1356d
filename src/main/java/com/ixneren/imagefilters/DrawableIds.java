/*
 * Maps each named graphic to a fixed int identifier, held as public static final fields of a final
 * class with no methods. Most fields get their number in the declaration, so they are compile-time
 * constants that other classes copy into their own compiled code. The filter icon and overlay
 * fields, apart from colorize and flash, are blank finals filled in by the static block, so
 * callers read them at run time once the class is initialized. Nothing changes after that block
 * runs. Values strictly rise in declaration order, from 2131230726 to 2131231403, so no two fields
 * share a value.
 */
package com.ixneren.imagefilters;

/**
 * Every member is static, so callers use DrawableIds.name without an instance, and final stops
 * subclassing. With no constructor declared, Java supplies the default one, so the static block is
 * the only code that runs here.
 */
public final class DrawableIds {

  /**
   * First and lowest value, 2131230726. The fields from here through adslib_call_to_action_button
   * step up by exactly one each, ending at 2131230815, so an entry slotted into this run would
   * take a neighbour's number unless the later values moved too.
   */
  public final static int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public final static int abc_action_bar_item_background_material = 2131230727;

  public final static int abc_btn_borderless_material = 2131230728;

  public final static int abc_btn_check_material = 2131230729;

  public final static int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public final static int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public final static int abc_btn_colored_material = 2131230732;

  public final static int abc_btn_default_mtrl_shape = 2131230733;

  public final static int abc_btn_radio_material = 2131230734;

  public final static int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public final static int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public final static int abc_cab_background_internal_bg = 2131230739;

  public final static int abc_cab_background_top_material = 2131230740;

  public final static int abc_cab_background_top_mtrl_alpha = 2131230741;

  public final static int abc_control_background_material = 2131230742;

  public final static int abc_dialog_material_background = 2131230743;

  public final static int abc_edit_text_material = 2131230744;

  public final static int abc_ic_ab_back_material = 2131230745;

  public final static int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public final static int abc_ic_clear_material = 2131230747;

  public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public final static int abc_ic_go_search_api_material = 2131230749;

  public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public final static int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public final static int abc_ic_menu_overflow_material = 2131230752;

  public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public final static int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public final static int abc_ic_search_api_material = 2131230756;

  public final static int abc_ic_star_black_16dp = 2131230757;

  public final static int abc_ic_star_black_36dp = 2131230758;

  public final static int abc_ic_star_black_48dp = 2131230759;

  public final static int abc_ic_star_half_black_16dp = 2131230760;

  public final static int abc_ic_star_half_black_36dp = 2131230761;

  public final static int abc_ic_star_half_black_48dp = 2131230762;

  public final static int abc_ic_voice_search_api_material = 2131230763;

  public final static int abc_item_background_holo_dark = 2131230764;

  public final static int abc_item_background_holo_light = 2131230765;

  public final static int abc_list_divider_mtrl_alpha = 2131230766;

  public final static int abc_list_focused_holo = 2131230767;

  public final static int abc_list_longpressed_holo = 2131230768;

  public final static int abc_list_pressed_holo_dark = 2131230769;

  public final static int abc_list_pressed_holo_light = 2131230770;

  public final static int abc_list_selector_background_transition_holo_dark = 2131230771;

  public final static int abc_list_selector_background_transition_holo_light = 2131230772;

  public final static int abc_list_selector_disabled_holo_dark = 2131230773;

  public final static int abc_list_selector_disabled_holo_light = 2131230774;

  public final static int abc_list_selector_holo_dark = 2131230775;

  public final static int abc_list_selector_holo_light = 2131230776;

  public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

  public final static int abc_popup_background_mtrl_mult = 2131230778;

  public final static int abc_ratingbar_indicator_material = 2131230779;

  public final static int abc_ratingbar_material = 2131230780;

  public final static int abc_ratingbar_small_material = 2131230781;

  public final static int abc_scrubber_control_off_mtrl_alpha = 2131230782;

  public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

  public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

  public final static int abc_scrubber_primary_mtrl_alpha = 2131230785;

  public final static int abc_scrubber_track_mtrl_alpha = 2131230786;

  public final static int abc_seekbar_thumb_material = 2131230787;

  public final static int abc_seekbar_tick_mark_material = 2131230788;

  public final static int abc_seekbar_track_material = 2131230789;

  public final static int abc_spinner_mtrl_am_alpha = 2131230790;

  public final static int abc_spinner_textfield_background_material = 2131230791;

  public final static int abc_switch_thumb_material = 2131230792;

  public final static int abc_switch_track_mtrl_alpha = 2131230793;

  public final static int abc_tab_indicator_material = 2131230794;

  public final static int abc_tab_indicator_mtrl_alpha = 2131230795;

  public final static int abc_text_cursor_material = 2131230796;

  public final static int abc_text_select_handle_left_mtrl_dark = 2131230797;

  public final static int abc_text_select_handle_left_mtrl_light = 2131230798;

  public final static int abc_text_select_handle_middle_mtrl_dark = 2131230799;

  public final static int abc_text_select_handle_middle_mtrl_light = 2131230800;

  public final static int abc_text_select_handle_right_mtrl_dark = 2131230801;

  public final static int abc_text_select_handle_right_mtrl_light = 2131230802;

  public final static int abc_textfield_activated_mtrl_alpha = 2131230803;

  public final static int abc_textfield_default_mtrl_alpha = 2131230804;

  public final static int abc_textfield_search_activated_mtrl_alpha = 2131230805;

  public final static int abc_textfield_search_default_mtrl_alpha = 2131230806;

  public final static int abc_textfield_search_material = 2131230807;

  public final static int abc_vector_test = 2131230808;

  public final static int adslib_background_list_item = 2131230809;

  public final static int adslib_background_main = 2131230810;

  public final static int adslib_background_rounded_box = 2131230811;

  public final static int adslib_button_black = 2131230812;

  public final static int adslib_button_green = 2131230813;

  public final static int adslib_button_market = 2131230814;

  public final static int adslib_call_to_action_button = 2131230815;

  /**
   * The run restarts after a gap. The previous field holds 2131230815 and this one 2131230832, so
   * the 16 values 2131230816 to 2131230831 belong to no field in this class.
   */
  public final static int app_of_the_day_banner_0 = 2131230832;

  public final static int app_of_the_day_banner_1 = 2131230833;

  public final static int app_of_the_day_banner_2 = 2131230834;

  public final static int app_of_the_day_banner_3 = 2131230835;

  public final static int avd_hide_password = 2131230836;

  public final static int avd_show_password = 2131230837;

  /**
   * Small gaps occur between groups as well: 2131230841 here, then 2131230845 and 2131230846,
   * leaving 2131230842 to 2131230844 unassigned.
   */
  public final static int background_overlay_tip_close_button = 2131230841;

  public final static int background_transparent_button_theme_dark = 2131230845;

  public final static int background_transparent_button_theme_light = 2131230846;

  /**
   * From here through the last common_ field, values run without a break from 2131230854 to
   * 2131230905.
   */
  public final static int com_facebook_auth_dialog_background = 2131230854;

  public final static int com_facebook_auth_dialog_cancel_background = 2131230855;

  public final static int com_facebook_auth_dialog_header_background = 2131230856;

  public final static int com_facebook_button_background = 2131230857;

  public final static int com_facebook_button_icon = 2131230858;

  public final static int com_facebook_button_icon_blue = 2131230859;

  public final static int com_facebook_button_icon_white = 2131230860;

  public final static int com_facebook_button_like_background = 2131230861;

  public final static int com_facebook_button_like_icon_selected = 2131230862;

  public final static int com_facebook_button_login_background = 2131230863;

  public final static int com_facebook_button_login_logo = 2131230864;

  public final static int com_facebook_button_login_silver_background = 2131230865;

  public final static int com_facebook_button_send_background = 2131230866;

  public final static int com_facebook_button_send_icon_blue = 2131230867;

  public final static int com_facebook_button_send_icon_white = 2131230868;

  public final static int com_facebook_close = 2131230869;

  public final static int com_facebook_favicon_blue = 2131230870;

  public final static int com_facebook_profile_default_icon = 2131230871;

  public final static int com_facebook_profile_picture_blank_portrait = 2131230872;

  public final static int com_facebook_profile_picture_blank_square = 2131230873;

  public final static int com_facebook_send_button_icon = 2131230874;

  public final static int com_facebook_tooltip_black_background = 2131230875;

  public final static int com_facebook_tooltip_black_bottomnub = 2131230876;

  public final static int com_facebook_tooltip_black_topnub = 2131230877;

  public final static int com_facebook_tooltip_black_xout = 2131230878;

  public final static int com_facebook_tooltip_blue_background = 2131230879;

  public final static int com_facebook_tooltip_blue_bottomnub = 2131230880;

  public final static int com_facebook_tooltip_blue_topnub = 2131230881;

  public final static int com_facebook_tooltip_blue_xout = 2131230882;

  public final static int common_code_background_button_darker = 2131230883;

  public final static int common_code_background_plus_one = 2131230884;

  public final static int common_code_download = 2131230885;

  public final static int common_code_lib_background_activity_light = 2131230886;

  public final static int common_full_open_on_phone = 2131230887;

  public final static int common_google_signin_btn_icon_dark = 2131230888;

  public final static int common_google_signin_btn_icon_dark_focused = 2131230889;

  public final static int common_google_signin_btn_icon_dark_normal = 2131230890;

  public final static int common_google_signin_btn_icon_dark_normal_background = 2131230891;

  public final static int common_google_signin_btn_icon_disabled = 2131230892;

  public final static int common_google_signin_btn_icon_light = 2131230893;

  public final static int common_google_signin_btn_icon_light_focused = 2131230894;

  public final static int common_google_signin_btn_icon_light_normal = 2131230895;

  public final static int common_google_signin_btn_icon_light_normal_background = 2131230896;

  public final static int common_google_signin_btn_text_dark = 2131230897;

  public final static int common_google_signin_btn_text_dark_focused = 2131230898;

  public final static int common_google_signin_btn_text_dark_normal = 2131230899;

  public final static int common_google_signin_btn_text_dark_normal_background = 2131230900;

  public final static int common_google_signin_btn_text_disabled = 2131230901;

  public final static int common_google_signin_btn_text_light = 2131230902;

  public final static int common_google_signin_btn_text_light_focused = 2131230903;

  public final static int common_google_signin_btn_text_light_normal = 2131230904;

  public final static int common_google_signin_btn_text_light_normal_background = 2131230905;

  /**
   * Another jump: the previous field is 2131230905 and this one 2131230936, so 30 values in
   * between are unused here.
   */
  public final static int design_bottom_navigation_item_background = 2131230936;

  public final static int design_fab_background = 2131230937;

  public final static int design_ic_visibility = 2131230938;

  public final static int design_ic_visibility_off = 2131230939;

  public final static int design_password_eye = 2131230940;

  public final static int design_snackbar_background = 2131230941;

  public final static int drawer_ic_menu = 2131230942;

  public final static int fabmenu_option_background = 2131230948;

  public final static int fabmenu_option_icon_background = 2131230949;

  public final static int gallery_missing_thumbnail = 2131230953;

  public final static int gallery_row_native_ad_background = 2131230954;

  public final static int gallery_row_rate_bad = 2131230955;

  public final static int gallery_row_rate_good = 2131230956;

  public final static int gallery_row_rate_neutral = 2131230957;

  public final static int gallery_row_remove_ads_promotion = 2131230958;

  public final static int gallery_selected_top = 2131230959;

  public final static int googleg_disabled_color_18 = 2131230963;

  public final static int googleg_standard_color_18 = 2131230964;

  /**
   * Within the ic_action group 2131230976 is skipped, so ic_action_search sits two above
   * ic_action_cancel. No field can be assumed to lie at a fixed offset from another.
   */
  public final static int ic_action_accept = 2131230974;

  public final static int ic_action_cancel = 2131230975;

  public final static int ic_action_search = 2131230977;

  public final static int ic_arrow_back = 2131230983;

  public final static int ic_launcher = 2131231027;

  public final static int ic_plusone_medium_off_client = 2131231043;

  public final static int ic_plusone_small_off_client = 2131231044;

  public final static int ic_plusone_standard_off_client = 2131231045;

  public final static int ic_plusone_tall_off_client = 2131231046;

  /**
   * The four frame fields take 2131231089 to 2131231092, directly below the first filter icon
   * value, 2131231093, which the static block assigns.
   */
  public final static int image_filter_frame_black = 2131231089;

  public final static int image_filter_frame_black2 = 2131231090;

  public final static int image_filter_frame_black_rugged = 2131231091;

  public final static int image_filter_frame_tv = 2131231092;

  /**
   * Blank final: declared with no value and assigned exactly once in the static block, as Java
   * requires for a static final field without an initializer. Unlike the fields above, it is not a
   * compile-time constant. Other classes read it when they run rather than copying the number, and
   * it cannot be a case label in a switch.
   */
  public final static int image_filter_icon_andy;

  public final static int image_filter_icon_binary;

  public final static int image_filter_icon_black_and_white;

  public final static int image_filter_icon_bloom;

  public final static int image_filter_icon_bluish;

  public final static int image_filter_icon_bw1;

  public final static int image_filter_icon_champaign;

  /**
   * Set inline rather than in the static block, so it stays a compile-time constant among blank
   * finals. Its 2131231100 fills the slot between image_filter_icon_champaign (2131231099) and
   * image_filter_icon_cool (2131231101), keeping the icon run contiguous.
   */
  public final static int image_filter_icon_colorize = 2131231100;

  public final static int image_filter_icon_cool;

  public final static int image_filter_icon_darky;

  /**
   * Like colorize, this is an inline constant. 2131231103 lies between darky (2131231102) and
   * fresh (2131231104), both set in the static block, so this field can serve as a switch label
   * while its neighbours cannot.
   */
  public final static int image_filter_icon_flash = 2131231103;

  public final static int image_filter_icon_fresh;

  public final static int image_filter_icon_grinnish;

  public final static int image_filter_icon_lofi;

  public final static int image_filter_icon_lomo;

  public final static int image_filter_icon_negative;

  public final static int image_filter_icon_none;

  public final static int image_filter_icon_pinhole;

  public final static int image_filter_icon_rainbow;

  public final static int image_filter_icon_reddish;

  public final static int image_filter_icon_rgb;

  public final static int image_filter_icon_sepia;

  public final static int image_filter_icon_shadow;

  public final static int image_filter_icon_soft;

  public final static int image_filter_icon_tv_pro;

  public final static int image_filter_icon_vintage;

  public final static int image_filter_icon_worn;

  public final static int image_filter_icon_yolk;

  /**
   * The overlay fields carry on the icon numbering past yolk's 2131231120. The static block gives
   * them 2131231121 to 2131231125.
   */
  public final static int image_filter_overlay_andy;

  public final static int image_filter_overlay_filmgrain;

  public final static int image_filter_overlay_pinghole;

  public final static int image_filter_overlay_vignette4;

  public final static int image_filter_overlay_vintage;

  /**
   * Inline constants resume at 2131231126, one above the last static-block value. The blank-final
   * range 2131231093 to 2131231125 is thus bounded on both sides by ordinary constants.
   */
  public final static int image_filters_lib_background_actionbar_button = 2131231126;

  public final static int image_filters_lib_ic_action_accept = 2131231127;

  /**
   * Nine values, 2131231130 to 2131231138, after 2131231128 and 2131231129 are left unused
   * following the previous field.
   */
  public final static int messenger_bubble_large_blue = 2131231130;

  public final static int messenger_bubble_large_white = 2131231131;

  public final static int messenger_bubble_small_blue = 2131231132;

  public final static int messenger_bubble_small_white = 2131231133;

  public final static int messenger_button_blue_bg_round = 2131231134;

  public final static int messenger_button_blue_bg_selector = 2131231135;

  public final static int messenger_button_send_round_shadow = 2131231136;

  public final static int messenger_button_white_bg_round = 2131231137;

  public final static int messenger_button_white_bg_selector = 2131231138;

  public final static int navigation_empty_icon = 2131231146;

  /**
   * From here to notify_panel_notification_icon_bg the values run without a gap: 13 fields holding
   * 2131231150 to 2131231162.
   */
  public final static int notification_action_background = 2131231150;

  public final static int notification_bg = 2131231151;

  public final static int notification_bg_low = 2131231152;

  public final static int notification_bg_low_normal = 2131231153;

  public final static int notification_bg_low_pressed = 2131231154;

  public final static int notification_bg_normal = 2131231155;

  public final static int notification_bg_normal_pressed = 2131231156;

  public final static int notification_icon = 2131231157;

  public final static int notification_icon_background = 2131231158;

  public final static int notification_template_icon_bg = 2131231159;

  public final static int notification_template_icon_low_bg = 2131231160;

  public final static int notification_tile_bg = 2131231161;

  public final static int notify_panel_notification_icon_bg = 2131231162;

  /**
   * This is the largest jump in the table, from 2131231162 to 2131231358, so 195 values in between
   * belong to no field here. Names here are not in alphabetical order, so sorting by value and
   * sorting by name give different orders.
   */
  public final static int ixneren_facebook_background_activity_light = 2131231358;

  public final static int ixneren_facebook_background_holo_transparent = 2131231359;

  public final static int ixneren_facebook_background_toolbar_button = 2131231360;

  public final static int selectable_item_background = 2131231362;

  public final static int shadow_bottom = 2131231363;

  public final static int shadow_top = 2131231364;

  public final static int temp_app_of_the_day = 2131231367;

  public final static int tooltip_frame_dark = 2131231398;

  public final static int tooltip_frame_light = 2131231399;

  /**
   * Last and highest value, 2131231403, closing the ascending sequence that starts at 2131230726.
   */
  public final static int video_play_overlay = 2131231403;

  static {
    // Runs once, when the class is first initialized, for example on the first read of any blank
    // final assigned here. A read of an inline-valued field such as image_filter_icon_colorize
    // does not trigger it, because that number is already compiled into the reader. Nothing here
    // calls out, so no other class can observe these fields before the block finishes.
    image_filter_icon_andy = 2131231093;
    image_filter_icon_binary = 2131231094;
    image_filter_icon_black_and_white = 2131231095;
    image_filter_icon_bloom = 2131231096;
    image_filter_icon_bluish = 2131231097;
    image_filter_icon_bw1 = 2131231098;
    image_filter_icon_champaign = 2131231099;
    // Skips 2131231100, which image_filter_icon_colorize already holds inline, so cool starts at
    // 2131231101.
    image_filter_icon_cool = 2131231101;
    image_filter_icon_darky = 2131231102;
    // Likewise skips 2131231103, held inline by image_filter_icon_flash.
    image_filter_icon_fresh = 2131231104;
    image_filter_icon_grinnish = 2131231105;
    image_filter_icon_lofi = 2131231106;
    image_filter_icon_lomo = 2131231107;
    image_filter_icon_negative = 2131231108;
    image_filter_icon_none = 2131231109;
    image_filter_icon_pinhole = 2131231110;
    image_filter_icon_rainbow = 2131231111;
    image_filter_icon_reddish = 2131231112;
    image_filter_icon_rgb = 2131231113;
    image_filter_icon_sepia = 2131231114;
    image_filter_icon_shadow = 2131231115;
    image_filter_icon_soft = 2131231116;
    image_filter_icon_tv_pro = 2131231117;
    image_filter_icon_vintage = 2131231118;
    image_filter_icon_worn = 2131231119;
    image_filter_icon_yolk = 2131231120;
    // Overlay values pick up at 2131231121, directly after yolk's 2131231120.
    image_filter_overlay_andy = 2131231121;
    image_filter_overlay_filmgrain = 2131231122;
    image_filter_overlay_pinghole = 2131231123;
    image_filter_overlay_vignette4 = 2131231124;
    // Last assignment. Every blank final must be definitely assigned exactly once by the end of
    // this block, so dropping or repeating any line here stops compilation.
    image_filter_overlay_vintage = 2131231125;
  }
}
