/*
 * Holds 196 named int constants, one per line, that serve as identifiers, with no code beyond the
 * declarations. The values rise strictly from 0x7f060000 to 0x7f0600c6 in declaration order, so
 * each one is unique, and all share the same high sixteen bits, 0x7f06. Every field is public
 * static final with a literal value, which makes each a compile-time constant that javac copies
 * into the code that reads it. A changed value here therefore reaches a caller only after that
 * caller is recompiled too.
 */
package app.resources3;

/**
 * Being final blocks subclassing, but with no declared constructor the class still gets a public
 * default one, and callers need only its static fields.
 */
public final class ColorResourceIds {
    /**
     * Lowest value in the class: 0x7f060000 is 2131099648 in decimal. It is positive because a top
     * byte of 0x7f leaves the int sign bit clear.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
    /**
     * Names ending in _dark and _light come in pairs, with the light entry exactly one above the
     * dark one, here 0x7f060000 and 0x7f060001. The pairing holds only by position, because
     * nothing in the class links the two values.
     */
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
    public static final int abc_btn_colored_text_material = 0x7f060003;
    public static final int abc_color_highlight_material = 0x7f060004;
    public static final int abc_hint_foreground_material_dark = 0x7f060005;
    public static final int abc_hint_foreground_material_light = 0x7f060006;
    public static final int abc_input_method_navigation_guard = 0x7f060007;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060009;
    public static final int abc_primary_text_material_dark = 0x7f06000a;
    public static final int abc_primary_text_material_light = 0x7f06000b;
    /**
     * The abc_search_url_text entries run from 0x7f06000c through 0x7f06000f, four consecutive ids
     * with no gap.
     */
    public static final int abc_search_url_text = 0x7f06000c;
    public static final int abc_search_url_text_normal = 0x7f06000d;
    public static final int abc_search_url_text_pressed = 0x7f06000e;
    public static final int abc_search_url_text_selected = 0x7f06000f;
    public static final int abc_secondary_text_material_dark = 0x7f060010;
    public static final int abc_secondary_text_material_light = 0x7f060011;
    /**
     * The abc_tint_ entries fill 0x7f060012 to 0x7f060017, six consecutive values that close the
     * abc_ prefixed run.
     */
    public static final int abc_tint_btn_checkable = 0x7f060012;
    public static final int abc_tint_default = 0x7f060013;
    public static final int abc_tint_edittext = 0x7f060014;
    public static final int abc_tint_seek_thumb = 0x7f060015;
    public static final int abc_tint_spinner = 0x7f060016;
    public static final int abc_tint_switch_track = 0x7f060017;
    /**
     * Names are in alphabetical order through most of the class, which is why accent, with no
     * prefix, sits right after the abc_ group ("abc" sorts before "acc").
     */
    public static final int accent = 0x7f060018;
    public static final int accent_material_dark = 0x7f060019;
    public static final int accent_material_light = 0x7f06001a;
    /**
     * Values are not contiguous here: accent_material_light is 0x7f06001a but this entry is
     * 0x7f06001c, a step of 2, so no field equals 0x7f06001b. Across the class three such steps
     * make the field count (196) smaller than the span from first to last value (0xc6 + 1 = 199).
     */
    public static final int background_floating_material_dark = 0x7f06001c;
    public static final int background_floating_material_light = 0x7f06001d;
    public static final int background_material_dark = 0x7f06001e;
    public static final int background_material_light = 0x7f06001f;
    public static final int bright_foreground_disabled_material_dark = 0x7f060020;
    public static final int bright_foreground_disabled_material_light = 0x7f060021;
    public static final int bright_foreground_inverse_material_dark = 0x7f060022;
    public static final int bright_foreground_inverse_material_light = 0x7f060023;
    public static final int bright_foreground_material_dark = 0x7f060024;
    public static final int bright_foreground_material_light = 0x7f060025;
    public static final int button_material_dark = 0x7f060026;
    public static final int button_material_light = 0x7f060027;
    /**
     * The four cardview_ entries take 0x7f060028 through 0x7f06002b.
     */
    public static final int cardview_dark_background = 0x7f060028;
    public static final int cardview_light_background = 0x7f060029;
    public static final int cardview_shadow_end_color = 0x7f06002a;
    public static final int cardview_shadow_start_color = 0x7f06002b;
    /**
     * Second step of 2: cardview_shadow_start_color is 0x7f06002b and this entry is 0x7f06002d.
     */
    public static final int com_facebook_blue = 0x7f06002d;
    public static final int com_facebook_button_background_color = 0x7f06002e;
    public static final int com_facebook_button_background_color_disabled = 0x7f06002f;
    public static final int com_facebook_button_background_color_focused = 0x7f060030;
    public static final int com_facebook_button_background_color_focused_disabled = 0x7f060031;
    public static final int com_facebook_button_background_color_pressed = 0x7f060032;
    public static final int com_facebook_button_background_color_selected = 0x7f060033;
    public static final int com_facebook_button_border_color_focused = 0x7f060034;
    public static final int com_facebook_button_login_background_color = 0x7f060035;
    public static final int com_facebook_button_login_silver_background_color = 0x7f060036;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f060037;
    public static final int com_facebook_button_send_background_color = 0x7f060038;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f060039;
    public static final int com_facebook_button_text_color = 0x7f06003a;
    public static final int com_facebook_device_auth_text = 0x7f06003b;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f06003c;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f06003d;
    public static final int com_facebook_likeview_text_color = 0x7f06003e;
    public static final int com_facebook_messenger_blue = 0x7f06003f;
    public static final int com_facebook_send_button_text_color = 0x7f060040;
    /**
     * Alphabetical order puts com_smart_login_code after the com_facebook_ run because 's' sorts
     * after 'f', and its value simply continues at 0x7f060041.
     */
    public static final int com_smart_login_code = 0x7f060041;
    public static final int common_gallery_card_background = 0x7f060042;
    public static final int common_google_signin_btn_text_dark = 0x7f060043;
    public static final int common_google_signin_btn_text_dark_default = 0x7f060044;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060045;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060046;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060047;
    public static final int common_google_signin_btn_text_light = 0x7f060048;
    public static final int common_google_signin_btn_text_light_default = 0x7f060049;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f06004a;
    public static final int common_google_signin_btn_text_light_focused = 0x7f06004b;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f06004c;
    public static final int common_google_signin_btn_tint = 0x7f06004d;
    /**
     * The content_packs_lib_ entries occupy twelve consecutive values, 0x7f06004e to 0x7f060059.
     */
    public static final int content_packs_lib_background_actionbar_pressed = 0x7f06004e;
    public static final int content_packs_lib_background_button_card_disabled = 0x7f06004f;
    public static final int content_packs_lib_background_button_card_normal = 0x7f060050;
    public static final int content_packs_lib_background_button_card_pressed = 0x7f060051;
    public static final int content_packs_lib_card_action_disabled = 0x7f060052;
    public static final int content_packs_lib_card_action_enabled = 0x7f060053;
    public static final int content_packs_lib_card_header_text = 0x7f060054;
    public static final int content_packs_lib_card_preview_background = 0x7f060055;
    public static final int content_packs_lib_download_progress = 0x7f060056;
    public static final int content_packs_lib_download_progress_background = 0x7f060057;
    public static final int content_packs_lib_stickers_grid_background = 0x7f060058;
    public static final int content_packs_lib_stickers_grid_header_background = 0x7f060059;
    /**
     * darker and lighter (0x7f060075) are single words with no prefix, so each sits where the
     * alphabet places it and the two are not neighbours.
     */
    public static final int darker = 0x7f06005a;
    /**
     * The design_ entries cover eleven consecutive values, 0x7f06005b through 0x7f060065.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f06005b;
    public static final int design_error = 0x7f06005c;
    public static final int design_fab_shadow_end_color = 0x7f06005d;
    public static final int design_fab_shadow_mid_color = 0x7f06005e;
    public static final int design_fab_shadow_start_color = 0x7f06005f;
    public static final int design_fab_stroke_end_inner_color = 0x7f060060;
    public static final int design_fab_stroke_end_outer_color = 0x7f060061;
    public static final int design_fab_stroke_top_inner_color = 0x7f060062;
    public static final int design_fab_stroke_top_outer_color = 0x7f060063;
    public static final int design_snackbar_background_color = 0x7f060064;
    public static final int design_tint_password_toggle = 0x7f060065;
    public static final int dim_foreground_disabled_material_dark = 0x7f060066;
    public static final int dim_foreground_disabled_material_light = 0x7f060067;
    public static final int dim_foreground_material_dark = 0x7f060068;
    public static final int dim_foreground_material_light = 0x7f060069;
    public static final int error_color_material = 0x7f06006a;
    public static final int fontpicker_background_button_light_pressed = 0x7f06006b;
    public static final int fontpicker_background_tool_palette = 0x7f06006c;
    public static final int fontpicker_background_tool_palette_pressed = 0x7f06006d;
    public static final int fontpicker_background_tool_palette_selected = 0x7f06006e;
    public static final int foreground_material_dark = 0x7f06006f;
    public static final int foreground_material_light = 0x7f060070;
    public static final int gallery_row_button_background = 0x7f060071;
    public static final int highlighted_text_material_dark = 0x7f060072;
    public static final int highlighted_text_material_light = 0x7f060073;
    public static final int image_filters_lib_background_actionbar_pressed = 0x7f060074;
    public static final int lighter = 0x7f060075;
    /**
     * The material_ names end in numbers, and they sort as text, not as numbers, which the grey
     * entries below show.
     */
    public static final int material_blue_grey_800 = 0x7f060076;
    public static final int material_blue_grey_900 = 0x7f060077;
    public static final int material_blue_grey_950 = 0x7f060078;
    public static final int material_deep_teal_200 = 0x7f060079;
    public static final int material_deep_teal_500 = 0x7f06007a;
    public static final int material_grey_100 = 0x7f06007b;
    public static final int material_grey_300 = 0x7f06007c;
    /**
     * material_grey_50 at 0x7f06007d comes after material_grey_300 and before material_grey_600,
     * because the character '5' falls between '3' and '6'.
     */
    public static final int material_grey_50 = 0x7f06007d;
    public static final int material_grey_600 = 0x7f06007e;
    public static final int material_grey_800 = 0x7f06007f;
    public static final int material_grey_850 = 0x7f060080;
    public static final int material_grey_900 = 0x7f060081;
    /**
     * The three notification_ entries take 0x7f060082 through 0x7f060084.
     */
    public static final int notification_action_color_filter = 0x7f060082;
    public static final int notification_icon_bg_color = 0x7f060083;
    public static final int notification_material_background_media_default_color = 0x7f060084;
    /**
     * The photopicker_ entries take eight consecutive values, 0x7f060085 to 0x7f06008c.
     */
    public static final int photopicker_background_button_google_photos = 0x7f060085;
    public static final int photopicker_background_button_normal = 0x7f060086;
    public static final int photopicker_background_button_pressed = 0x7f060087;
    public static final int photopicker_background_button_select_friend_normal = 0x7f060088;
    public static final int photopicker_background_section_header_normal = 0x7f060089;
    public static final int photopicker_background_section_header_pressed = 0x7f06008a;
    public static final int photopicker_background_selected_bar = 0x7f06008b;
    public static final int photopicker_image_pressed = 0x7f06008c;
    /**
     * The photosuite_ entries form the largest prefixed group: twenty-seven values from 0x7f06008d
     * to 0x7f0600a7 with no gap.
     */
    public static final int photosuite_background_actionbar_pressed = 0x7f06008d;
    public static final int photosuite_background_select_object_icon_normal = 0x7f06008e;
    public static final int photosuite_background_select_object_icon_pressed = 0x7f06008f;
    public static final int photosuite_background_toggle_button_checked = 0x7f060090;
    public static final int photosuite_background_tool_palette = 0x7f060091;
    public static final int photosuite_background_tool_palette_pressed = 0x7f060092;
    public static final int photosuite_background_tool_palette_selected = 0x7f060093;
    public static final int photosuite_editor_background_actionmode = 0x7f060094;
    public static final int photosuite_editor_background_button_light_pressed = 0x7f060095;
    public static final int photosuite_editor_background_dimmed_progress = 0x7f060096;
    public static final int photosuite_editor_background_editview = 0x7f060097;
    public static final int photosuite_editor_background_gallery = 0x7f060098;
    public static final int photosuite_editor_background_main_toolbar = 0x7f060099;
    public static final int photosuite_editor_background_secondary_toolbar = 0x7f06009a;
    public static final int photosuite_editor_background_toolbar = 0x7f06009b;
    public static final int photosuite_editor_background_toolbar_selected = 0x7f06009c;
    public static final int photosuite_editor_background_undo_redo_button = 0x7f06009d;
    public static final int photosuite_editor_background_undo_redo_button_disabled = 0x7f06009e;
    public static final int photosuite_editor_background_undo_redo_button_pressed = 0x7f06009f;
    public static final int photosuite_editor_help_scrollbar_color = 0x7f0600a0;
    public static final int photosuite_editor_indicator_color = 0x7f0600a1;
    public static final int photosuite_editor_indicator_color_secondary = 0x7f0600a2;
    public static final int photosuite_editor_toolbar_icon_text = 0x7f0600a3;
    public static final int photosuite_post_share_wall_cta_primary = 0x7f0600a4;
    public static final int photosuite_post_share_wall_featured_background = 0x7f0600a5;
    public static final int photosuite_quiz_answer_correct = 0x7f0600a6;
    public static final int photosuite_quiz_answer_wrong = 0x7f0600a7;
    /**
     * primary and primary_dark are 0x7f0600a8 and 0x7f0600a9, directly ahead of their _material_
     * variants.
     */
    public static final int primary = 0x7f0600a8;
    public static final int primary_dark = 0x7f0600a9;
    public static final int primary_dark_material_dark = 0x7f0600aa;
    public static final int primary_dark_material_light = 0x7f0600ab;
    /**
     * Third and last step of 2: primary_dark_material_light is 0x7f0600ab and this entry is
     * 0x7f0600ad. From here the values run without gaps to the end of the class.
     */
    public static final int primary_material_dark = 0x7f0600ad;
    public static final int primary_material_light = 0x7f0600ae;
    public static final int primary_text_default_material_dark = 0x7f0600af;
    public static final int primary_text_default_material_light = 0x7f0600b0;
    public static final int primary_text_disabled_material_dark = 0x7f0600b1;
    public static final int primary_text_disabled_material_light = 0x7f0600b2;
    public static final int ripple_material_dark = 0x7f0600b3;
    public static final int ripple_material_light = 0x7f0600b4;
    /**
     * Values follow declaration position, not spelling: this name sits between
     * ripple_material_light and secondary_text_default_material_dark and takes the value between
     * theirs, 0x7f0600b5.
     */
    public static final int ixneren_facebook_text = 0x7f0600b5;
    public static final int secondary_text_default_material_dark = 0x7f0600b6;
    public static final int secondary_text_default_material_light = 0x7f0600b7;
    public static final int secondary_text_disabled_material_dark = 0x7f0600b8;
    public static final int secondary_text_disabled_material_light = 0x7f0600b9;
    public static final int selectable_item_background = 0x7f0600ba;
    /**
     * The six switch_thumb_ entries alternate dark and light from 0x7f0600bb to 0x7f0600c0.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f0600bb;
    public static final int switch_thumb_disabled_material_light = 0x7f0600bc;
    public static final int switch_thumb_material_dark = 0x7f0600bd;
    public static final int switch_thumb_material_light = 0x7f0600be;
    public static final int switch_thumb_normal_material_dark = 0x7f0600bf;
    public static final int switch_thumb_normal_material_light = 0x7f0600c0;
    /**
     * The three textpicker_ entries take 0x7f0600c1 through 0x7f0600c3.
     */
    public static final int textpicker_background_button_pressed = 0x7f0600c1;
    public static final int textpicker_background_toolbar = 0x7f0600c2;
    public static final int textpicker_background_toolbar_pressed = 0x7f0600c3;
    public static final int tooltip_background_dark = 0x7f0600c4;
    public static final int tooltip_background_light = 0x7f0600c5;
    /**
     * Highest value, 0x7f0600c6, which is 2131099846 in decimal. The span 0x00 to 0xc6 holds 199
     * slots, and removing the three skipped values leaves the 196 fields.
     */
    public static final int white_button = 0x7f0600c6;
}
