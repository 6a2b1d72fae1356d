/*
 * Lists integer ids for dimension resources, one public static final int per name, with no methods
 * or state. Each value is a literal, so the compiler copies it into every class that reads it. A
 * caller compiled against an older value keeps that value until it is rebuilt. Values rise
 * strictly from top to bottom and none repeats, but the run has gaps.
 */
package app.resources;

/**
 * Holds only constants. Because they are constant variables, they can serve as case labels in a
 * switch and as annotation element values.
 */
public final class DimenIds {

  /**
   * The entries down to abc_text_size_title_material_toolbar take consecutive values from
   * 0x7f070000 through 0x7f070049, one step per entry in the order listed.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070000;

  public static final int abc_action_bar_content_inset_with_nav = 0x7f070001;

  public static final int abc_action_bar_default_height_material = 0x7f070002;

  public static final int abc_action_bar_default_padding_end_material = 0x7f070003;

  public static final int abc_action_bar_default_padding_start_material = 0x7f070004;

  public static final int abc_action_bar_elevation_material = 0x7f070005;

  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070006;

  public static final int abc_action_bar_overflow_padding_end_material = 0x7f070007;

  public static final int abc_action_bar_overflow_padding_start_material = 0x7f070008;

  public static final int abc_action_bar_progress_bar_size = 0x7f070009;

  public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

  public static final int abc_action_button_min_height_material = 0x7f07000e;

  public static final int abc_action_button_min_width_material = 0x7f07000f;

  public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

  public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

  public static final int abc_button_inset_horizontal_material = 0x7f070012;

  public static final int abc_button_inset_vertical_material = 0x7f070013;

  public static final int abc_button_padding_horizontal_material = 0x7f070014;

  public static final int abc_button_padding_vertical_material = 0x7f070015;

  public static final int abc_cascading_menus_min_smallest_width = 0x7f070016;

  public static final int abc_config_prefDialogWidth = 0x7f070017;

  public static final int abc_control_corner_material = 0x7f070018;

  public static final int abc_control_inset_material = 0x7f070019;

  public static final int abc_control_padding_material = 0x7f07001a;

  public static final int abc_dialog_fixed_height_major = 0x7f07001b;

  public static final int abc_dialog_fixed_height_minor = 0x7f07001c;

  public static final int abc_dialog_fixed_width_major = 0x7f07001d;

  public static final int abc_dialog_fixed_width_minor = 0x7f07001e;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07001f;

  public static final int abc_dialog_list_padding_top_no_title = 0x7f070020;

  public static final int abc_dialog_min_width_major = 0x7f070021;

  public static final int abc_dialog_min_width_minor = 0x7f070022;

  public static final int abc_dialog_padding_material = 0x7f070023;

  public static final int abc_dialog_padding_top_material = 0x7f070024;

  public static final int abc_dialog_title_divider_material = 0x7f070025;

  /**
   * This value differs from disabled_alpha_material_dark further down, so names that differ only
   * by the abc_ prefix are not interchangeable.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f070026;

  public static final int abc_disabled_alpha_material_light = 0x7f070027;

  public static final int abc_dropdownitem_icon_width = 0x7f070028;

  public static final int abc_dropdownitem_text_padding_left = 0x7f070029;

  public static final int abc_dropdownitem_text_padding_right = 0x7f07002a;

  public static final int abc_edit_text_inset_bottom_material = 0x7f07002b;

  public static final int abc_edit_text_inset_horizontal_material = 0x7f07002c;

  public static final int abc_edit_text_inset_top_material = 0x7f07002d;

  public static final int abc_floating_window_z = 0x7f07002e;

  public static final int abc_list_item_padding_horizontal_material = 0x7f07002f;

  public static final int abc_panel_menu_list_width = 0x7f070030;

  public static final int abc_progress_bar_height_material = 0x7f070031;

  public static final int abc_search_view_preferred_height = 0x7f070032;

  public static final int abc_search_view_preferred_width = 0x7f070033;

  public static final int abc_seekbar_track_background_height_material = 0x7f070034;

  public static final int abc_seekbar_track_progress_height_material = 0x7f070035;

  public static final int abc_select_dialog_padding_start_material = 0x7f070036;

  public static final int abc_switch_padding = 0x7f070037;

  public static final int abc_text_size_body_1_material = 0x7f070038;

  public static final int abc_text_size_body_2_material = 0x7f070039;

  public static final int abc_text_size_button_material = 0x7f07003a;

  public static final int abc_text_size_caption_material = 0x7f07003b;

  public static final int abc_text_size_display_1_material = 0x7f07003c;

  public static final int abc_text_size_display_2_material = 0x7f07003d;

  public static final int abc_text_size_display_3_material = 0x7f07003e;

  public static final int abc_text_size_display_4_material = 0x7f07003f;

  public static final int abc_text_size_headline_material = 0x7f070040;

  public static final int abc_text_size_large_material = 0x7f070041;

  public static final int abc_text_size_medium_material = 0x7f070042;

  public static final int abc_text_size_menu_header_material = 0x7f070043;

  public static final int abc_text_size_menu_material = 0x7f070044;

  public static final int abc_text_size_small_material = 0x7f070045;

  public static final int abc_text_size_subhead_material = 0x7f070046;

  public static final int abc_text_size_subtitle_material_toolbar = 0x7f070047;

  public static final int abc_text_size_title_material = 0x7f070048;

  public static final int abc_text_size_title_material_toolbar = 0x7f070049;

  /**
   * The value jumps from 0x7f070049 to 0x7f070053 here. None of the nine values in between belongs
   * to a constant in this class.
   */
  public static final int cardview_compat_inset_shadow = 0x7f070053;

  public static final int cardview_default_elevation = 0x7f070054;

  public static final int cardview_default_radius = 0x7f070055;

  public static final int com_facebook_auth_dialog_corner_radius = 0x7f070056;

  public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f070057;

  public static final int com_facebook_button_corner_radius = 0x7f070058;

  public static final int com_facebook_button_login_corner_radius = 0x7f070059;

  public static final int com_facebook_likeboxcountview_border_radius = 0x7f07005a;

  public static final int com_facebook_likeboxcountview_border_width = 0x7f07005b;

  public static final int com_facebook_likeboxcountview_caret_height = 0x7f07005c;

  public static final int com_facebook_likeboxcountview_caret_width = 0x7f07005d;

  public static final int com_facebook_likeboxcountview_text_padding = 0x7f07005e;

  public static final int com_facebook_likeboxcountview_text_size = 0x7f07005f;

  public static final int com_facebook_likeview_edge_padding = 0x7f070060;

  public static final int com_facebook_likeview_internal_padding = 0x7f070061;

  public static final int com_facebook_likeview_text_size = 0x7f070062;

  /**
   * 0x7f070063 is skipped; the previous entry ends at 0x7f070062.
   */
  public static final int com_facebook_profilepictureview_preset_size_large = 0x7f070064;

  public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f070065;

  public static final int com_facebook_profilepictureview_preset_size_small = 0x7f070066;

  public static final int compat_button_inset_horizontal_material = 0x7f070067;

  public static final int compat_button_inset_vertical_material = 0x7f070068;

  public static final int compat_button_padding_horizontal_material = 0x7f070069;

  public static final int compat_button_padding_vertical_material = 0x7f07006a;

  public static final int compat_control_corner_material = 0x7f07006b;

  /**
   * The value jumps from 0x7f07006b to 0x7f070076, leaving ten values unused here. The entries
   * then run consecutively up to 0x7f0700a1.
   */
  public static final int design_appbar_elevation = 0x7f070076;

  public static final int design_bottom_navigation_active_item_max_width = 0x7f070077;

  public static final int design_bottom_navigation_active_text_size = 0x7f070078;

  public static final int design_bottom_navigation_elevation = 0x7f070079;

  public static final int design_bottom_navigation_height = 0x7f07007a;

  public static final int design_bottom_navigation_item_max_width = 0x7f07007b;

  public static final int design_bottom_navigation_item_min_width = 0x7f07007c;

  public static final int design_bottom_navigation_margin = 0x7f07007d;

  public static final int design_bottom_navigation_shadow_height = 0x7f07007e;

  public static final int design_bottom_navigation_text_size = 0x7f07007f;

  public static final int design_bottom_sheet_modal_elevation = 0x7f070080;

  public static final int design_bottom_sheet_peek_height_min = 0x7f070081;

  public static final int design_fab_border_width = 0x7f070082;

  public static final int design_fab_elevation = 0x7f070083;

  public static final int design_fab_image_size = 0x7f070084;

  public static final int design_fab_size_mini = 0x7f070085;

  public static final int design_fab_size_normal = 0x7f070086;

  public static final int design_fab_translation_z_pressed = 0x7f070087;

  public static final int design_navigation_elevation = 0x7f070088;

  public static final int design_navigation_icon_padding = 0x7f070089;

  public static final int design_navigation_icon_size = 0x7f07008a;

  public static final int design_navigation_max_width = 0x7f07008b;

  public static final int design_navigation_padding_bottom = 0x7f07008c;

  public static final int design_navigation_separator_vertical_padding = 0x7f07008d;

  public static final int design_snackbar_action_inline_max_width = 0x7f07008e;

  public static final int design_snackbar_background_corner_radius = 0x7f07008f;

  public static final int design_snackbar_elevation = 0x7f070090;

  public static final int design_snackbar_extra_spacing_horizontal = 0x7f070091;

  public static final int design_snackbar_max_width = 0x7f070092;

  public static final int design_snackbar_min_width = 0x7f070093;

  public static final int design_snackbar_padding_horizontal = 0x7f070094;

  public static final int design_snackbar_padding_vertical = 0x7f070095;

  public static final int design_snackbar_padding_vertical_2lines = 0x7f070096;

  public static final int design_snackbar_text_size = 0x7f070097;

  public static final int design_tab_max_width = 0x7f070098;

  public static final int design_tab_scrollable_min_width = 0x7f070099;

  public static final int design_tab_text_size = 0x7f07009a;

  public static final int design_tab_text_size_2line = 0x7f07009b;

  /**
   * Holds a different value from abc_disabled_alpha_material_dark above, despite the similar name.
   */
  public static final int disabled_alpha_material_dark = 0x7f07009c;

  public static final int disabled_alpha_material_light = 0x7f07009d;

  public static final int fab_edge_distance = 0x7f07009e;

  public static final int fastscroll_default_thickness = 0x7f07009f;

  public static final int fastscroll_margin = 0x7f0700a0;

  public static final int fastscroll_minimum_range = 0x7f0700a1;

  /**
   * 0x7f0700a2 is skipped; consecutive values resume here and run through 0x7f0700bb.
   */
  public static final int highlight_alpha_material_colored = 0x7f0700a3;

  public static final int highlight_alpha_material_dark = 0x7f0700a4;

  public static final int highlight_alpha_material_light = 0x7f0700a5;

  public static final int hint_alpha_material_dark = 0x7f0700a6;

  public static final int hint_alpha_material_light = 0x7f0700a7;

  public static final int hint_pressed_alpha_material_dark = 0x7f0700a8;

  public static final int hint_pressed_alpha_material_light = 0x7f0700a9;

  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700aa;

  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700ab;

  public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700ac;

  public static final int notification_action_icon_size = 0x7f0700ad;

  public static final int notification_action_text_size = 0x7f0700ae;

  public static final int notification_big_circle_margin = 0x7f0700af;

  public static final int notification_content_margin_start = 0x7f0700b0;

  public static final int notification_large_icon_height = 0x7f0700b1;

  public static final int notification_large_icon_width = 0x7f0700b2;

  public static final int notification_main_column_padding_top = 0x7f0700b3;

  public static final int notification_media_narrow_margin = 0x7f0700b4;

  public static final int notification_right_icon_size = 0x7f0700b5;

  public static final int notification_right_side_padding_top = 0x7f0700b6;

  public static final int notification_small_icon_background_padding = 0x7f0700b7;

  public static final int notification_small_icon_size_as_large = 0x7f0700b8;

  public static final int notification_subtext_size = 0x7f0700b9;

  public static final int notification_top_pad = 0x7f0700ba;

  public static final int notification_top_pad_large_text = 0x7f0700bb;

  /**
   * The value jumps from 0x7f0700bb to 0x7f0700e4, so forty values in between have no constant
   * here.
   */
  public static final int side_margin = 0x7f0700e4;

  /**
   * Another gap: after 0x7f0700e4 the next value is 0x7f0700f1. From here the values run
   * consecutively through 0x7f0700f8.
   */
  public static final int tooltip_corner_radius = 0x7f0700f1;

  public static final int tooltip_horizontal_padding = 0x7f0700f2;

  public static final int tooltip_margin = 0x7f0700f3;

  public static final int tooltip_precise_anchor_extra_offset = 0x7f0700f4;

  public static final int tooltip_precise_anchor_threshold = 0x7f0700f5;

  public static final int tooltip_vertical_padding = 0x7f0700f6;

  public static final int tooltip_y_offset_non_touch = 0x7f0700f7;

  /**
   * Highest value in the class. A constant added after it with a larger value keeps the
   * top-to-bottom ascending order.
   */
  public static final int tooltip_y_offset_touch = 0x7f0700f8;

}
