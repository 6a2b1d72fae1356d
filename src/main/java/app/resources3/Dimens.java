/*
 * Defines 245 named int constants and nothing else: no methods, no instance state and no order of
 * calls, so code reads a value directly as Dimens.name. The values rise strictly from 2131165184
 * to 2131165432, so no two fields share a value. That span covers 249 values but holds 245 fields,
 * which leaves four values unused. Each field is a static final int with a constant initializer,
 * which makes it a compile-time constant. javac copies such a value into every class that reads
 * it, so changing a number here only reaches those classes once they are recompiled.
 */
package app.resources3;

/**
 * Declared final, so it cannot be subclassed. It has no instance fields, so an instance made
 * through the implicit constructor would carry nothing; every member is reached statically.
 */
public final class Dimens {
    /**
     * Starts the first unbroken run: from 2131165184 each field adds exactly one up to
     * activity_horizontal_margin at 2131165258, which gives 75 consecutive values. Values must
     * stay distinct, because a switch over these constants will not compile if two case labels
     * hold the same value.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    public static final int abc_action_bar_default_height_material = 2131165186;
    public static final int abc_action_bar_default_padding_end_material = 2131165187;
    public static final int abc_action_bar_default_padding_start_material = 2131165188;
    public static final int abc_action_bar_elevation_material = 2131165189;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
    public static final int abc_action_bar_progress_bar_size = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    /**
     * The subtitle bottom and top margins sit one apart, 2131165196 and 2131165197. Swapping the
     * two names silently swaps the values that callers get, since both are plain ints and the
     * compiler cannot tell them apart.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_button_inset_horizontal_material = 2131165202;
    public static final int abc_button_inset_vertical_material = 2131165203;
    public static final int abc_button_padding_horizontal_material = 2131165204;
    public static final int abc_button_padding_vertical_material = 2131165205;
    public static final int abc_cascading_menus_min_smallest_width = 2131165206;
    public static final int abc_config_prefDialogWidth = 2131165207;
    public static final int abc_control_corner_material = 2131165208;
    public static final int abc_control_inset_material = 2131165209;
    public static final int abc_control_padding_material = 2131165210;
    /**
     * These four fixed dialog sizes, height major and minor and width major and minor, take
     * 2131165211 through 2131165214 in that order. The two min-width fields after them continue
     * the count at 2131165217 and 2131165218.
     */
    public static final int abc_dialog_fixed_height_major = 2131165211;
    public static final int abc_dialog_fixed_height_minor = 2131165212;
    public static final int abc_dialog_fixed_width_major = 2131165213;
    public static final int abc_dialog_fixed_width_minor = 2131165214;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
    public static final int abc_dialog_list_padding_top_no_title = 2131165216;
    public static final int abc_dialog_min_width_major = 2131165217;
    public static final int abc_dialog_min_width_minor = 2131165218;
    public static final int abc_dialog_padding_material = 2131165219;
    public static final int abc_dialog_padding_top_material = 2131165220;
    public static final int abc_dialog_title_divider_material = 2131165221;
    /**
     * Though named for an alpha, this field holds the same kind of large int as its neighbours,
     * 2131165222. It is not itself a fraction between 0 and 1 and must not be used as one in
     * arithmetic.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165222;
    public static final int abc_disabled_alpha_material_light = 2131165223;
    public static final int abc_dropdownitem_icon_width = 2131165224;
    public static final int abc_dropdownitem_text_padding_left = 2131165225;
    public static final int abc_dropdownitem_text_padding_right = 2131165226;
    public static final int abc_edit_text_inset_bottom_material = 2131165227;
    public static final int abc_edit_text_inset_horizontal_material = 2131165228;
    public static final int abc_edit_text_inset_top_material = 2131165229;
    public static final int abc_floating_window_z = 2131165230;
    public static final int abc_list_item_padding_horizontal_material = 2131165231;
    public static final int abc_panel_menu_list_width = 2131165232;
    public static final int abc_progress_bar_height_material = 2131165233;
    public static final int abc_search_view_preferred_height = 2131165234;
    public static final int abc_search_view_preferred_width = 2131165235;
    public static final int abc_seekbar_track_background_height_material = 2131165236;
    public static final int abc_seekbar_track_progress_height_material = 2131165237;
    public static final int abc_select_dialog_padding_start_material = 2131165238;
    public static final int abc_switch_padding = 2131165239;
    /**
     * Eighteen text-size fields, from body_1 here to title_material_toolbar, run 2131165240
     * through 2131165257 without a gap.
     */
    public static final int abc_text_size_body_1_material = 2131165240;
    public static final int abc_text_size_body_2_material = 2131165241;
    public static final int abc_text_size_button_material = 2131165242;
    public static final int abc_text_size_caption_material = 2131165243;
    public static final int abc_text_size_display_1_material = 2131165244;
    public static final int abc_text_size_display_2_material = 2131165245;
    public static final int abc_text_size_display_3_material = 2131165246;
    public static final int abc_text_size_display_4_material = 2131165247;
    public static final int abc_text_size_headline_material = 2131165248;
    public static final int abc_text_size_large_material = 2131165249;
    public static final int abc_text_size_medium_material = 2131165250;
    public static final int abc_text_size_menu_header_material = 2131165251;
    public static final int abc_text_size_menu_material = 2131165252;
    public static final int abc_text_size_small_material = 2131165253;
    public static final int abc_text_size_subhead_material = 2131165254;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165255;
    public static final int abc_text_size_title_material = 2131165256;
    public static final int abc_text_size_title_material_toolbar = 2131165257;
    /**
     * This value, 2131165258, ends the first run of consecutive values.
     */
    public static final int activity_horizontal_margin = 2131165258;
    /**
     * The step here is four, from 2131165258 to 2131165262, not one: 2131165259 through 2131165261
     * belong to no field in this class. Code must never derive one constant from another by adding
     * an offset, because this jump would break that arithmetic.
     */
    public static final int activity_vertical_margin = 2131165262;
    /**
     * Consecutive again from here: 2131165263 and 2131165264, and the count goes on by one through
     * photosuite_post_share_wall_item_size.
     */
    public static final int adslib_back_button_margin = 2131165263;
    public static final int adslib_back_button_text_size = 2131165264;
    public static final int banner_margin_top = 2131165265;
    public static final int banner_min_height = 2131165266;
    /**
     * The three cardview fields hold 2131165267, 2131165268 and 2131165269.
     */
    public static final int cardview_compat_inset_shadow = 2131165267;
    public static final int cardview_default_elevation = 2131165268;
    public static final int cardview_default_radius = 2131165269;
    /**
     * The com_facebook_ prefixed fields form one block of seventeen values, 2131165270 through
     * 2131165286. The three profilepictureview preset sizes close it, in the order large, normal,
     * small.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 2131165270;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131165271;
    public static final int com_facebook_button_corner_radius = 2131165272;
    public static final int com_facebook_button_login_corner_radius = 2131165273;
    public static final int com_facebook_likeboxcountview_border_radius = 2131165274;
    public static final int com_facebook_likeboxcountview_border_width = 2131165275;
    public static final int com_facebook_likeboxcountview_caret_height = 2131165276;
    public static final int com_facebook_likeboxcountview_caret_width = 2131165277;
    public static final int com_facebook_likeboxcountview_text_padding = 2131165278;
    public static final int com_facebook_likeboxcountview_text_size = 2131165279;
    public static final int com_facebook_likeview_edge_padding = 2131165280;
    public static final int com_facebook_likeview_internal_padding = 2131165281;
    public static final int com_facebook_likeview_text_size = 2131165282;
    public static final int com_facebook_picker_divider_width = 2131165283;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131165284;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131165285;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131165286;
    public static final int compat_button_inset_horizontal_material = 2131165287;
    public static final int compat_button_inset_vertical_material = 2131165288;
    public static final int compat_button_padding_horizontal_material = 2131165289;
    public static final int compat_button_padding_vertical_material = 2131165290;
    public static final int compat_control_corner_material = 2131165291;
    /**
     * The next nine fields, across two prefixes, take 2131165292 through 2131165300.
     */
    public static final int content_packs_lib_card_action_text_size = 2131165292;
    public static final int content_packs_lib_card_header_text_size = 2131165293;
    public static final int content_packs_lib_pack_image_height = 2131165294;
    public static final int content_packs_lib_pack_image_width = 2131165295;
    public static final int content_packs_lib_pack_preview_height = 2131165296;
    public static final int content_packs_lib_pack_preview_width = 2131165297;
    public static final int contetnt_packs_lib_facepart_grid_item_width = 2131165298;
    public static final int contetnt_packs_lib_sticker_grid_header_item_width = 2131165299;
    public static final int contetnt_packs_lib_sticker_grid_item_width = 2131165300;
    public static final int delete_tip_text_size = 2131165301;
    /**
     * The design_ block is the longest named group: 38 fields from 2131165302 to 2131165339.
     * Bottom navigation, bottom sheet, fab, navigation, snackbar and tab entries follow one
     * another alphabetically within it.
     */
    public static final int design_appbar_elevation = 2131165302;
    public static final int design_bottom_navigation_active_item_max_width = 2131165303;
    public static final int design_bottom_navigation_active_text_size = 2131165304;
    public static final int design_bottom_navigation_elevation = 2131165305;
    public static final int design_bottom_navigation_height = 2131165306;
    public static final int design_bottom_navigation_item_max_width = 2131165307;
    public static final int design_bottom_navigation_item_min_width = 2131165308;
    public static final int design_bottom_navigation_margin = 2131165309;
    public static final int design_bottom_navigation_shadow_height = 2131165310;
    public static final int design_bottom_navigation_text_size = 2131165311;
    public static final int design_bottom_sheet_modal_elevation = 2131165312;
    public static final int design_bottom_sheet_peek_height_min = 2131165313;
    public static final int design_fab_border_width = 2131165314;
    public static final int design_fab_elevation = 2131165315;
    public static final int design_fab_image_size = 2131165316;
    public static final int design_fab_size_mini = 2131165317;
    /**
     * design_fab_size_normal (2131165318) is one above design_fab_size_mini (2131165317). Only the
     * name tells the two sizes apart.
     */
    public static final int design_fab_size_normal = 2131165318;
    public static final int design_fab_translation_z_pressed = 2131165319;
    public static final int design_navigation_elevation = 2131165320;
    public static final int design_navigation_icon_padding = 2131165321;
    public static final int design_navigation_icon_size = 2131165322;
    public static final int design_navigation_max_width = 2131165323;
    public static final int design_navigation_padding_bottom = 2131165324;
    public static final int design_navigation_separator_vertical_padding = 2131165325;
    public static final int design_snackbar_action_inline_max_width = 2131165326;
    public static final int design_snackbar_background_corner_radius = 2131165327;
    public static final int design_snackbar_elevation = 2131165328;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165329;
    public static final int design_snackbar_max_width = 2131165330;
    public static final int design_snackbar_min_width = 2131165331;
    public static final int design_snackbar_padding_horizontal = 2131165332;
    public static final int design_snackbar_padding_vertical = 2131165333;
    /**
     * The two-line variant gets its own value, 2131165334, one above the single padding_vertical
     * value, 2131165333. A caller needs a separate lookup to choose between them.
     */
    public static final int design_snackbar_padding_vertical_2lines = 2131165334;
    public static final int design_snackbar_text_size = 2131165335;
    public static final int design_tab_max_width = 2131165336;
    public static final int design_tab_scrollable_min_width = 2131165337;
    public static final int design_tab_text_size = 2131165338;
    public static final int design_tab_text_size_2line = 2131165339;
    /**
     * Same name as abc_disabled_alpha_material_dark without the prefix, yet the value differs:
     * 2131165340 here against 2131165222 there. The light pair likewise holds 2131165341 against
     * 2131165223.
     */
    public static final int disabled_alpha_material_dark = 2131165340;
    public static final int disabled_alpha_material_light = 2131165341;
    public static final int fab_edge_distance = 2131165342;
    public static final int fastscroll_default_thickness = 2131165343;
    public static final int fastscroll_margin = 2131165344;
    public static final int fastscroll_minimum_range = 2131165345;
    public static final int gallery_thumbnail_size = 2131165346;
    /**
     * Seven alpha fields follow, the highlight ones and then the hint ones, taking 2131165347
     * through 2131165353.
     */
    public static final int highlight_alpha_material_colored = 2131165347;
    public static final int highlight_alpha_material_dark = 2131165348;
    public static final int highlight_alpha_material_light = 2131165349;
    public static final int hint_alpha_material_dark = 2131165350;
    public static final int hint_alpha_material_light = 2131165351;
    public static final int hint_pressed_alpha_material_dark = 2131165352;
    public static final int hint_pressed_alpha_material_light = 2131165353;
    /**
     * The three item_touch_helper fields hold 2131165354 to 2131165356, with the two swipe-escape
     * velocities adjacent.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165354;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165355;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165356;
    /**
     * The fifteen notification_ fields run 2131165357 through 2131165371 with no gap.
     */
    public static final int notification_action_icon_size = 2131165357;
    public static final int notification_action_text_size = 2131165358;
    public static final int notification_big_circle_margin = 2131165359;
    public static final int notification_content_margin_start = 2131165360;
    /**
     * Height and width of the large icon are separate fields one apart, 2131165361 and 2131165362,
     * so a square icon still needs both looked up.
     */
    public static final int notification_large_icon_height = 2131165361;
    public static final int notification_large_icon_width = 2131165362;
    public static final int notification_main_column_padding_top = 2131165363;
    public static final int notification_media_narrow_margin = 2131165364;
    public static final int notification_right_icon_size = 2131165365;
    public static final int notification_right_side_padding_top = 2131165366;
    public static final int notification_small_icon_background_padding = 2131165367;
    public static final int notification_small_icon_size_as_large = 2131165368;
    public static final int notification_subtext_size = 2131165369;
    public static final int notification_top_pad = 2131165370;
    public static final int notification_top_pad_large_text = 2131165371;
    /**
     * The eight photopicker_ fields take 2131165372 to 2131165379. The numbers in names such as
     * margin_1, margin_2 and margin_4 are part of the names, not the stored values.
     */
    public static final int photopicker_grid_item_size = 2131165372;
    public static final int photopicker_margin_1 = 2131165373;
    public static final int photopicker_margin_2 = 2131165374;
    public static final int photopicker_margin_4 = 2131165375;
    public static final int photopicker_selected_bar_height = 2131165376;
    public static final int photopicker_selected_bar_spacing = 2131165377;
    public static final int photopicker_zoom_in_tip_swipe = 2131165378;
    public static final int photopicker_zoom_in_x_margin = 2131165379;
    /**
     * The photosuite_ block holds 25 fields, 2131165380 through 2131165404. It is the last run
     * before the second skipped value.
     */
    public static final int photosuite_editor_elevation_high = 2131165380;
    public static final int photosuite_editor_elevation_low = 2131165381;
    public static final int photosuite_editor_fab_compat_margin = 2131165382;
    public static final int photosuite_editor_fab_margin = 2131165383;
    public static final int photosuite_editor_fab_mini_margin = 2131165384;
    /**
     * The three gallery item sizes are listed large, medium, small, so their values descend with
     * the size word: 2131165385, 2131165386, 2131165387.
     */
    public static final int photosuite_editor_gallery_item_size_large = 2131165385;
    public static final int photosuite_editor_gallery_item_size_medium = 2131165386;
    public static final int photosuite_editor_gallery_item_size_small = 2131165387;
    public static final int photosuite_editor_help_video_size = 2131165388;
    public static final int photosuite_editor_progress_bar_size = 2131165389;
    public static final int photosuite_editor_spacing_large = 2131165390;
    public static final int photosuite_editor_spacing_medium = 2131165391;
    public static final int photosuite_editor_spacing_xlarge = 2131165392;
    public static final int photosuite_editor_spacing_xsmall = 2131165393;
    public static final int photosuite_editor_status_bar_height = 2131165394;
    public static final int photosuite_editor_toolbar_height = 2131165395;
    public static final int photosuite_editor_toolbar_secondary_large = 2131165396;
    public static final int photosuite_editor_toolbar_secondary_medium = 2131165397;
    public static final int photosuite_editor_toolbar_secondary_small = 2131165398;
    public static final int photosuite_editor_toolbar_top_shadow_height = 2131165399;
    public static final int photosuite_editor_undo_redo_margin_bottom = 2131165400;
    public static final int photosuite_pcm_promo_sample_size = 2131165401;
    public static final int photosuite_post_share_wall_gallery_padding = 2131165402;
    public static final int photosuite_post_share_wall_item_margin = 2131165403;
    public static final int photosuite_post_share_wall_item_size = 2131165404;
    /**
     * The step here is two, from 2131165404 to 2131165406, so 2131165405 is unused. This field is
     * also separate from abc_action_bar_progress_bar_size (2131165193) and
     * photosuite_editor_progress_bar_size (2131165389) despite the shared suffix.
     */
    public static final int progress_bar_size = 2131165406;
    /**
     * These two fields use the prefix exactly as written, at 2131165407 and 2131165408. From here
     * to the end the count goes up by one again.
     */
    public static final int ixneren_facebook_photo_grid_item_width = 2131165407;
    public static final int ixneren_facebook_search_result_width = 2131165408;
    /**
     * The three seekbar fields are 2131165409, 2131165410 and 2131165411.
     */
    public static final int seekbar_and_label_height = 2131165409;
    public static final int seekbar_height = 2131165410;
    public static final int seekbar_width = 2131165411;
    public static final int side_margin = 2131165412;
    public static final int sticker_grid_item_width = 2131165413;
    public static final int text_fontlist_font_size = 2131165414;
    public static final int text_fonts_popup_height = 2131165415;
    public static final int text_fonts_popup_width = 2131165416;
    /**
     * The four textpicker_ fields hold 2131165417 through 2131165420. toolbar_button_height
     * follows at 2131165421.
     */
    public static final int textpicker_bubbles_grid_item_size = 2131165417;
    public static final int textpicker_bubbles_grid_padding = 2131165418;
    public static final int textpicker_font_listview_margin_top = 2131165419;
    public static final int textpicker_toolbar_height = 2131165420;
    public static final int toolbar_button_height = 2131165421;
    public static final int toolbar_double_height = 2131165422;
    public static final int toolbar_small_text_size = 2131165423;
    public static final int toolbar_text_size = 2131165424;
    /**
     * The eight tooltip_ fields close the class at 2131165425 through 2131165432.
     */
    public static final int tooltip_corner_radius = 2131165425;
    public static final int tooltip_horizontal_padding = 2131165426;
    public static final int tooltip_margin = 2131165427;
    public static final int tooltip_precise_anchor_extra_offset = 2131165428;
    public static final int tooltip_precise_anchor_threshold = 2131165429;
    public static final int tooltip_vertical_padding = 2131165430;
    public static final int tooltip_y_offset_non_touch = 2131165431;
    /**
     * 2131165432 is the largest value in the class.
     */
    public static final int tooltip_y_offset_touch = 2131165432;
}
