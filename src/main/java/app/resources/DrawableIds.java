/*
 * Holds named int identifiers as public static final fields, so other code can refer to an item by
 * name instead of by a raw number. The fields are declared in ascending name order, comparing
 * character codes, and their values rise with that order from 2131230726 at the top to 2131231403
 * at the bottom, with no two fields sharing a value. Most values are compile-time constants fixed
 * in the declarations. Two are blank finals that the static block at the end sets during class
 * initialization, so they differ from the rest in where they may be used and when a change takes
 * effect.
 */
package app.resources;

/**
 * Java supplies a public no-argument constructor because none is declared, but an instance carries
 * no state: every member is static and is read through the class name, for example
 * DrawableIds.shadow_top yields 2131231364. Being final, the class cannot be subclassed, so no
 * subtype can hide one of these fields behind another value.
 */
public final class DrawableIds
{
  /**
   * Lowest value in the class. From here down to abc_vector_test the values rise in steps of
   * exactly one, so no free integer lies between two neighbours in this stretch. A field added
   * here would need a value not already used in the class, and to keep the ascending order it
   * would have to go where a gap exists.
   */
  public static final int abc_ab_share_pack_mtrl_alpha                                       = 2131230726;
  public static final int abc_action_bar_item_background_material                            = 2131230727;
  public static final int abc_btn_borderless_material                                        = 2131230728;
  public static final int abc_btn_check_material                                             = 2131230729;
  /**
   * Names that differ only in a numeric suffix, such as _000 and _015, still each get their own
   * value (2131230730 and 2131230731). They are one apart only because they sort next to each
   * other; the suffix plays no part in how the value is chosen.
   */
  public static final int abc_btn_check_to_on_mtrl_000                                       = 2131230730;
  public static final int abc_btn_check_to_on_mtrl_015                                       = 2131230731;
  public static final int abc_btn_colored_material                                           = 2131230732;
  public static final int abc_btn_default_mtrl_shape                                         = 2131230733;
  public static final int abc_btn_radio_material                                             = 2131230734;
  public static final int abc_btn_radio_to_on_mtrl_000                                       = 2131230735;
  public static final int abc_btn_radio_to_on_mtrl_015                                       = 2131230736;
  public static final int abc_btn_switch_to_on_mtrl_00001                                    = 2131230737;
  public static final int abc_btn_switch_to_on_mtrl_00012                                    = 2131230738;
  public static final int abc_cab_background_internal_bg                                     = 2131230739;
  public static final int abc_cab_background_top_material                                    = 2131230740;
  public static final int abc_cab_background_top_mtrl_alpha                                  = 2131230741;
  public static final int abc_control_background_material                                    = 2131230742;
  public static final int abc_dialog_material_background                                     = 2131230743;
  public static final int abc_edit_text_material                                             = 2131230744;
  public static final int abc_ic_ab_back_material                                            = 2131230745;
  public static final int abc_ic_arrow_drop_right_black_24dp                                 = 2131230746;
  public static final int abc_ic_clear_material                                              = 2131230747;
  public static final int abc_ic_commit_search_api_mtrl_alpha                                = 2131230748;
  public static final int abc_ic_go_search_api_material                                      = 2131230749;
  public static final int abc_ic_menu_copy_mtrl_am_alpha                                     = 2131230750;
  public static final int abc_ic_menu_cut_mtrl_alpha                                         = 2131230751;
  public static final int abc_ic_menu_overflow_material                                      = 2131230752;
  public static final int abc_ic_menu_paste_mtrl_am_alpha                                    = 2131230753;
  public static final int abc_ic_menu_selectall_mtrl_alpha                                   = 2131230754;
  public static final int abc_ic_menu_share_mtrl_alpha                                       = 2131230755;
  public static final int abc_ic_search_api_material                                         = 2131230756;
  /**
   * The 16dp, 36dp and 48dp star names hold 2131230757, 2131230758 and 2131230759. The sizes in
   * the names are not encoded in the values, which only follow the name order.
   */
  public static final int abc_ic_star_black_16dp                                             = 2131230757;
  public static final int abc_ic_star_black_36dp                                             = 2131230758;
  public static final int abc_ic_star_black_48dp                                             = 2131230759;
  public static final int abc_ic_star_half_black_16dp                                        = 2131230760;
  public static final int abc_ic_star_half_black_36dp                                        = 2131230761;
  public static final int abc_ic_star_half_black_48dp                                        = 2131230762;
  public static final int abc_ic_voice_search_api_material                                   = 2131230763;
  public static final int abc_item_background_holo_dark                                      = 2131230764;
  public static final int abc_item_background_holo_light                                     = 2131230765;
  public static final int abc_list_divider_mtrl_alpha                                        = 2131230766;
  public static final int abc_list_focused_holo                                              = 2131230767;
  public static final int abc_list_longpressed_holo                                          = 2131230768;
  public static final int abc_list_pressed_holo_dark                                         = 2131230769;
  public static final int abc_list_pressed_holo_light                                        = 2131230770;
  /**
   * The padding after each name only lines up the equals signs. The dark variant gets 2131230771
   * and the light one 2131230772 because "dark" sorts before "light", the same rule every pair in
   * this class follows.
   */
  public static final int abc_list_selector_background_transition_holo_dark                  = 2131230771;
  public static final int abc_list_selector_background_transition_holo_light                 = 2131230772;
  public static final int abc_list_selector_disabled_holo_dark                               = 2131230773;
  public static final int abc_list_selector_disabled_holo_light                              = 2131230774;
  public static final int abc_list_selector_holo_dark                                        = 2131230775;
  public static final int abc_list_selector_holo_light                                       = 2131230776;
  public static final int abc_menu_hardkey_panel_mtrl_mult                                   = 2131230777;
  public static final int abc_popup_background_mtrl_mult                                     = 2131230778;
  public static final int abc_ratingbar_indicator_material                                   = 2131230779;
  public static final int abc_ratingbar_material                                             = 2131230780;
  public static final int abc_ratingbar_small_material                                       = 2131230781;
  public static final int abc_scrubber_control_off_mtrl_alpha                                = 2131230782;
  public static final int abc_scrubber_control_to_pressed_mtrl_000                           = 2131230783;
  public static final int abc_scrubber_control_to_pressed_mtrl_005                           = 2131230784;
  public static final int abc_scrubber_primary_mtrl_alpha                                    = 2131230785;
  public static final int abc_scrubber_track_mtrl_alpha                                      = 2131230786;
  public static final int abc_seekbar_thumb_material                                         = 2131230787;
  public static final int abc_seekbar_tick_mark_material                                     = 2131230788;
  public static final int abc_seekbar_track_material                                         = 2131230789;
  public static final int abc_spinner_mtrl_am_alpha                                          = 2131230790;
  public static final int abc_spinner_textfield_background_material                          = 2131230791;
  public static final int abc_switch_thumb_material                                          = 2131230792;
  public static final int abc_switch_track_mtrl_alpha                                        = 2131230793;
  public static final int abc_tab_indicator_material                                         = 2131230794;
  public static final int abc_tab_indicator_mtrl_alpha                                       = 2131230795;
  public static final int abc_text_cursor_material                                           = 2131230796;
  public static final int abc_text_select_handle_left_mtrl_dark                              = 2131230797;
  public static final int abc_text_select_handle_left_mtrl_light                             = 2131230798;
  public static final int abc_text_select_handle_middle_mtrl_dark                            = 2131230799;
  public static final int abc_text_select_handle_middle_mtrl_light                           = 2131230800;
  public static final int abc_text_select_handle_right_mtrl_dark                             = 2131230801;
  public static final int abc_text_select_handle_right_mtrl_light                            = 2131230802;
  public static final int abc_textfield_activated_mtrl_alpha                                 = 2131230803;
  public static final int abc_textfield_default_mtrl_alpha                                   = 2131230804;
  public static final int abc_textfield_search_activated_mtrl_alpha                          = 2131230805;
  public static final int abc_textfield_search_default_mtrl_alpha                            = 2131230806;
  public static final int abc_textfield_search_material                                      = 2131230807;
  /**
   * Closes the unbroken run that began at abc_ab_share_pack_mtrl_alpha. 2131230808 − 2131230726 =
   * 82, and there are 83 fields from that line to this one, one per integer.
   */
  public static final int abc_vector_test                                                    = 2131230808;
  /**
   * The value jumps from 2131230808 to 2131230836, a difference of 28. No field here holds
   * 2131230809 through 2131230835, so stepping from the lowest value to the highest by adding one
   * would reach integers that have no name in this class.
   */
  public static final int avd_hide_password                                                  = 2131230836;
  public static final int avd_show_password                                                  = 2131230837;
  public static final int background_overlay_tip_close_button                                = 2131230841;
  public static final int background_transparent_button_theme_dark                           = 2131230845;
  public static final int background_transparent_button_theme_light                          = 2131230846;
  /**
   * Entries with a shared prefix sit together only because of the name order. This run rises
   * without a break from 2131230854 to 2131230870.
   */
  public static final int com_facebook_auth_dialog_background                                = 2131230854;
  public static final int com_facebook_auth_dialog_cancel_background                         = 2131230855;
  public static final int com_facebook_auth_dialog_header_background                         = 2131230856;
  public static final int com_facebook_button_background                                     = 2131230857;
  public static final int com_facebook_button_icon                                           = 2131230858;
  public static final int com_facebook_button_icon_blue                                      = 2131230859;
  public static final int com_facebook_button_icon_white                                     = 2131230860;
  public static final int com_facebook_button_like_background                                = 2131230861;
  public static final int com_facebook_button_like_icon_selected                             = 2131230862;
  public static final int com_facebook_button_login_background                               = 2131230863;
  public static final int com_facebook_button_login_logo                                     = 2131230864;
  public static final int com_facebook_button_login_silver_background                        = 2131230865;
  public static final int com_facebook_button_send_background                                = 2131230866;
  public static final int com_facebook_button_send_icon_blue                                 = 2131230867;
  public static final int com_facebook_button_send_icon_white                                = 2131230868;
  public static final int com_facebook_close                                                 = 2131230869;
  public static final int com_facebook_favicon_blue                                          = 2131230870;
  /**
   * 2131230871 is skipped: favicon_blue above holds 2131230870 and this field holds 2131230872. So
   * even inside one prefix group the values are not always consecutive, and code must not derive
   * one id from another by arithmetic.
   */
  public static final int com_facebook_profile_picture_blank_portrait                        = 2131230872;
  public static final int com_facebook_profile_picture_blank_square                          = 2131230873;
  public static final int com_facebook_send_button_icon                                      = 2131230874;
  public static final int com_facebook_tooltip_black_background                              = 2131230875;
  public static final int com_facebook_tooltip_black_bottomnub                               = 2131230876;
  public static final int com_facebook_tooltip_black_topnub                                   = 2131230877;
  public static final int com_facebook_tooltip_black_xout                                    = 2131230878;
  public static final int com_facebook_tooltip_blue_background                               = 2131230879;
  public static final int com_facebook_tooltip_blue_bottomnub                                 = 2131230880;
  public static final int com_facebook_tooltip_blue_topnub                                   = 2131230881;
  public static final int com_facebook_tooltip_blue_xout                                     = 2131230882;
  /**
   * The common_ names come after every com_ name because ordering uses character codes: the
   * underscore after "com" (95) sorts before the letter m (109).
   */
  public static final int common_code_background_button_darker                               = 2131230883;
  public static final int common_code_background_plus_one                                    = 2131230884;
  public static final int common_code_download                                               = 2131230885;
  public static final int common_code_lib_background_activity_light                          = 2131230886;
  public static final int common_full_open_on_phone                                          = 2131230887;
  /**
   * Each variant of one base name (plain, _focused, _normal, _normal_background) holds a separate
   * id. The eighteen signin entries from here to the end of this run use 2131230888 through
   * 2131230905 with no gap.
   */
  public static final int common_google_signin_btn_icon_dark                                 = 2131230888;
  public static final int common_google_signin_btn_icon_dark_focused                         = 2131230889;
  public static final int common_google_signin_btn_icon_dark_normal                          = 2131230890;
  public static final int common_google_signin_btn_icon_dark_normal_background               = 2131230891;
  public static final int common_google_signin_btn_icon_disabled                             = 2131230892;
  public static final int common_google_signin_btn_icon_light                                = 2131230893;
  public static final int common_google_signin_btn_icon_light_focused                        = 2131230894;
  public static final int common_google_signin_btn_icon_light_normal                         = 2131230895;
  public static final int common_google_signin_btn_icon_light_normal_background              = 2131230896;
  public static final int common_google_signin_btn_text_dark                                 = 2131230897;
  public static final int common_google_signin_btn_text_dark_focused                         = 2131230898;
  public static final int common_google_signin_btn_text_dark_normal                          = 2131230899;
  public static final int common_google_signin_btn_text_dark_normal_background               = 2131230900;
  public static final int common_google_signin_btn_text_disabled                             = 2131230901;
  public static final int common_google_signin_btn_text_light                                = 2131230902;
  public static final int common_google_signin_btn_text_light_focused                        = 2131230903;
  public static final int common_google_signin_btn_text_light_normal                         = 2131230904;
  public static final int common_google_signin_btn_text_light_normal_background              = 2131230905;
  /**
   * Difference of 31 from the previous field (2131230905 to 2131230936). A lookup keyed by value
   * must expect integers between neighbours that map to nothing in this class.
   */
  public static final int design_bottom_navigation_item_background                           = 2131230936;
  public static final int design_fab_background                                              = 2131230937;
  public static final int design_ic_visibility                                               = 2131230938;
  public static final int design_ic_visibility_off                                           = 2131230939;
  public static final int design_password_eye                                                = 2131230940;
  public static final int design_snackbar_background                                         = 2131230941;
  public static final int drawer_ic_menu                                                     = 2131230942;
  /**
   * Difference of 6 after drawer_ic_menu at 2131230942. The two fabmenu_ fields then take
   * consecutive values, 2131230948 and 2131230949.
   */
  public static final int fabmenu_option_background                                          = 2131230948;
  public static final int fabmenu_option_icon_background                                     = 2131230949;
  /**
   * Declared without an initializer, so as a blank final it must be assigned exactly once in the
   * static block, or the class does not compile. The value it gets there, 2131230953, still keeps
   * the ascending order, falling between 2131230949 above and 2131230955 below.
   */
  public static final int gallery_missing_thumbnail;
  /**
   * 2131230954 has no field, so the static value of gallery_missing_thumbnail and this constant
   * are two apart, not one.
   */
  public static final int gallery_row_rate_bad                                               = 2131230955;
  public static final int gallery_row_rate_good                                              = 2131230956;
  public static final int gallery_row_rate_neutral                                           = 2131230957;
  public static final int gallery_row_remove_ads_promotion                                   = 2131230958;
  public static final int gallery_selected_top                                               = 2131230959;
  public static final int googleg_disabled_color_18                                          = 2131230963;
  public static final int googleg_standard_color_18                                          = 2131230964;
  public static final int ic_action_accept                                                   = 2131230974;
  public static final int ic_action_cancel                                                   = 2131230975;
  public static final int ic_arrow_back                                                      = 2131230983;
  /**
   * ic_arrow_back above holds 2131230983 and this holds 2131231043, a difference of 60. The four
   * plusone names then run consecutively up to 2131231046.
   */
  public static final int ic_plusone_medium_off_client                                       = 2131231043;
  public static final int ic_plusone_small_off_client                                        = 2131231044;
  public static final int ic_plusone_standard_off_client                                     = 2131231045;
  public static final int ic_plusone_tall_off_client                                         = 2131231046;
  /**
   * Another jump, from 2131231046 to 2131231130, a difference of 84. The nine messenger_ fields
   * then fill 2131231130 through 2131231138 without a break.
   */
  public static final int messenger_bubble_large_blue                                        = 2131231130;
  public static final int messenger_bubble_large_white                                       = 2131231131;
  public static final int messenger_bubble_small_blue                                        = 2131231132;
  public static final int messenger_bubble_small_white                                       = 2131231133;
  public static final int messenger_button_blue_bg_round                                     = 2131231134;
  public static final int messenger_button_blue_bg_selector                                  = 2131231135;
  public static final int messenger_button_send_round_shadow                                 = 2131231136;
  public static final int messenger_button_white_bg_round                                    = 2131231137;
  public static final int messenger_button_white_bg_selector                                 = 2131231138;
  public static final int navigation_empty_icon                                              = 2131231146;
  /**
   * Counting notification_icon's static value, 2131231157, the notification run is unbroken from
   * 2131231150 to 2131231162. Of those thirteen values, only that one is not a compile-time
   * constant.
   */
  public static final int notification_action_background                                     = 2131231150;
  public static final int notification_bg                                                    = 2131231151;
  public static final int notification_bg_low                                                = 2131231152;
  public static final int notification_bg_low_normal                                         = 2131231153;
  public static final int notification_bg_low_pressed                                        = 2131231154;
  public static final int notification_bg_normal                                             = 2131231155;
  public static final int notification_bg_normal_pressed                                     = 2131231156;
  /**
   * A blank final like gallery_missing_thumbnail. Because it is not a constant expression it
   * cannot be used as a case label in a switch or as an annotation element value, while its
   * neighbour notification_icon_background can.
   */
  public static final int notification_icon;
  public static final int notification_icon_background                                       = 2131231158;
  public static final int notification_template_icon_bg                                      = 2131231159;
  public static final int notification_template_icon_low_bg                                  = 2131231160;
  public static final int notification_tile_bg                                               = 2131231161;
  public static final int notify_panel_notification_icon_bg                                  = 2131231162;
  /**
   * The widest gap in the class: notify_panel_notification_icon_bg holds 2131231162 and this holds
   * 2131231362, a difference of 200.
   */
  public static final int selectable_item_background                                         = 2131231362;
  public static final int shadow_bottom                                                      = 2131231363;
  public static final int shadow_top                                                         = 2131231364;
  public static final int tooltip_frame_dark                                                 = 2131231398;
  public static final int tooltip_frame_light                                                = 2131231399;
  /**
   * Highest value in the class. With the lowest at 2131230726 the span is 677, and the top stays
   * below ViewIds' lowest value, 2131296262, so an id from this class never equals one from
   * ViewIds.
   */
  public static final int video_play_overlay                                                 = 2131231403;

  // Assigned here rather than inline, so these are not compile-time constants
  static
  {
    // Runs once, during class initialization, before other code can read the field. Reading
    // DrawableIds.gallery_missing_thumbnail from another class triggers that initialization.
    // Reading a constant such as DrawableIds.shadow_top does not, because the compiler folds its
    // value into the reading code.
    gallery_missing_thumbnail = 2131230953;
    // The value is read at run time, so a change here reaches every caller without recompiling
    // them. A change to an inline constant such as notification_bg only reaches classes that are
    // recompiled, since the compiler copies constant values into the code that uses them.
    notification_icon = 2131231157;
  }
}
