/*
 * Holds one int constant per layout name in a single final class with no methods and no state, so
 * other code picks a layout by naming a field here. Every value shares the upper half 0x7f0b. The
 * lower half rises strictly in declaration order, so no two fields share a value. The 0x7f0b half
 * also keeps these values apart from the 0x7f0c menu values and the 0x7f0d raw values in the
 * sibling classes. Values are not consecutive throughout, so each one must be read from its own
 * initializer.
 */
package app.resources3;

/**
 * Each field is static final int with a constant initializer, which makes it a compile-time
 * constant that the Java compiler copies into every class that reads it. Changing a value here
 * therefore reaches already compiled callers only when they are compiled again too.
 */
public final class LayoutIds {
    /**
     * Numbering starts at 0x7f0b0000 and steps by one while entries are consecutive, so
     * abc_action_bar_up_container on the next line is 0x7f0b0000 + 1 = 0x7f0b0001, and the abc_
     * run continues this way up to 0x7f0b0019.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0000;
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_menu_item_layout = 0x7f0b0002;
    public static final int abc_action_menu_layout = 0x7f0b0003;
    public static final int abc_action_mode_bar = 0x7f0b0004;
    public static final int abc_action_mode_close_item_material = 0x7f0b0005;
    public static final int abc_activity_chooser_view = 0x7f0b0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
    public static final int abc_alert_dialog_material = 0x7f0b0009;
    public static final int abc_alert_dialog_title_material = 0x7f0b000a;
    public static final int abc_dialog_title_material = 0x7f0b000b;
    public static final int abc_expanded_menu_layout = 0x7f0b000c;
    public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
    public static final int abc_list_menu_item_icon = 0x7f0b000e;
    public static final int abc_list_menu_item_layout = 0x7f0b000f;
    public static final int abc_list_menu_item_radio = 0x7f0b0010;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
    public static final int abc_popup_menu_item_layout = 0x7f0b0012;
    public static final int abc_screen_content_include = 0x7f0b0013;
    public static final int abc_screen_simple = 0x7f0b0014;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
    public static final int abc_screen_toolbar = 0x7f0b0016;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
    public static final int abc_search_view = 0x7f0b0018;
    public static final int abc_select_dialog_material = 0x7f0b0019;
    /**
     * The lower half skips 0x001a here: abc_select_dialog_material is 0x7f0b0019 and this field is
     * 0x7f0b001b. A field's value therefore cannot be worked out from its position in the list.
     */
    public static final int activity_common_code_rate_app_dialog = 0x7f0b001b;
    public static final int activity_common_code_ixneren_share_activity = 0x7f0b001c;
    public static final int activity_filter_image = 0x7f0b001d;
    public static final int activity_filter_video = 0x7f0b001e;
    /**
     * Another step larger than one: activity_filter_video is 0x7f0b001e and this field is
     * 0x7f0b0023, so four values, 0x001f through 0x0022, are passed over between them.
     */
    public static final int adslib_full_screen_offer_activity = 0x7f0b0023;
    public static final int adslib_incentivized_download_activity = 0x7f0b0024;
    public static final int adslib_offer_dialog_activity = 0x7f0b0025;
    public static final int adslib_offer_wall_activity = 0x7f0b0026;
    public static final int adslib_offer_wall_list_item = 0x7f0b0027;
    public static final int adslib_progress_dialog = 0x7f0b0028;
    public static final int adslib_test_activity = 0x7f0b0029;
    /**
     * banner and banner_with_min_height take the adjacent values 0x7f0b002a and 0x7f0b002b, and
     * the run then continues unbroken through bottom_sheet and the com_facebook_ fields.
     */
    public static final int banner = 0x7f0b002a;
    public static final int banner_with_min_height = 0x7f0b002b;
    public static final int bottom_sheet = 0x7f0b002c;
    /**
     * The com_facebook_ fields occupy five consecutive values, 0x7f0b002d through 0x7f0b0031, in
     * the same order as they are declared.
     */
    public static final int com_facebook_activity_layout = 0x7f0b002d;
    public static final int com_facebook_device_auth_dialog_fragment = 0x7f0b002e;
    public static final int com_facebook_login_fragment = 0x7f0b002f;
    public static final int com_facebook_smart_device_dialog_fragment = 0x7f0b0030;
    public static final int com_facebook_tooltip_bubble = 0x7f0b0031;
    public static final int common_code_item_save_to_gallery = 0x7f0b0032;
    public static final int common_code_item_ixneren_share = 0x7f0b0033;
    /**
     * The content_packs_lib_ fields form one unbroken run of thirteen values, 0x7f0b0034 through
     * 0x7f0b0040: 0x40 - 0x34 + 1 = 13, matching the thirteen declarations.
     */
    public static final int content_packs_lib_activity_dowload_packs_list_include_google_plus = 0x7f0b0034;
    public static final int content_packs_lib_activity_download_pack = 0x7f0b0035;
    public static final int content_packs_lib_activity_download_packs_cards = 0x7f0b0036;
    public static final int content_packs_lib_activity_download_packs_cards_actionbar_google_plus_one_button = 0x7f0b0037;
    public static final int content_packs_lib_card_download_ad_unit = 0x7f0b0038;
    public static final int content_packs_lib_card_download_app_of_the_day = 0x7f0b0039;
    public static final int content_packs_lib_card_download_packs = 0x7f0b003a;
    public static final int content_packs_lib_dialog_install_progress = 0x7f0b003b;
    public static final int content_packs_lib_download_card_preview_dialog = 0x7f0b003c;
    public static final int content_packs_lib_stickers_grid_header_item = 0x7f0b003d;
    public static final int content_packs_lib_stickers_grid_header_item_labeled = 0x7f0b003e;
    public static final int content_packs_lib_stickers_grid_view = 0x7f0b003f;
    public static final int content_packs_lib_stickers_single_grid_view = 0x7f0b0040;
    /**
     * The design_ fields form an unbroken run of fourteen values, 0x7f0b0041 through 0x7f0b004e,
     * since 0x4e - 0x41 + 1 = 14.
     */
    public static final int design_bottom_navigation_item = 0x7f0b0041;
    public static final int design_bottom_sheet_dialog = 0x7f0b0042;
    public static final int design_layout_snackbar = 0x7f0b0043;
    public static final int design_layout_snackbar_include = 0x7f0b0044;
    public static final int design_layout_tab_icon = 0x7f0b0045;
    public static final int design_layout_tab_text = 0x7f0b0046;
    public static final int design_menu_item_action_area = 0x7f0b0047;
    public static final int design_navigation_item = 0x7f0b0048;
    public static final int design_navigation_item_header = 0x7f0b0049;
    public static final int design_navigation_item_separator = 0x7f0b004a;
    public static final int design_navigation_item_subheader = 0x7f0b004b;
    public static final int design_navigation_menu = 0x7f0b004c;
    public static final int design_navigation_menu_item = 0x7f0b004d;
    public static final int design_text_input_password_icon = 0x7f0b004e;
    public static final int dialog_no_face_detected = 0x7f0b004f;
    /**
     * The lower half jumps from 0x004f for dialog_no_face_detected to 0x0052 here, passing over
     * 0x0050 and 0x0051.
     */
    public static final int fabmenu_item = 0x7f0b0052;
    public static final int fb_native_infeed_ad = 0x7f0b0053;
    public static final int fontgenerator_view = 0x7f0b0054;
    public static final int fontpicker_dynamic_fonts_list_item = 0x7f0b0055;
    public static final int fontpicker_dynamic_fonts_list_view = 0x7f0b0056;
    public static final int fontpicker_filter_language_spinner_item = 0x7f0b0057;
    public static final int fontpicker_preferred_fonts_list_item = 0x7f0b0058;
    public static final int fontpicker_preferred_fonts_list_view = 0x7f0b0059;
    /**
     * gallery_contentgrid is 0x7f0b005b, one past the skipped 0x005a, because
     * fontpicker_preferred_fonts_list_view ends at 0x7f0b0059.
     */
    public static final int gallery_contentgrid = 0x7f0b005b;
    public static final int gallery_dialog_feedback = 0x7f0b005c;
    public static final int gallery_dialog_rate_app = 0x7f0b005d;
    public static final int gallery_row_empty = 0x7f0b005e;
    /**
     * The gallery_ fields are not one unbroken run: gallery_row_empty is 0x7f0b005e and this field
     * is 0x7f0b0060, passing over 0x005f.
     */
    public static final int gallery_row_generic_layout = 0x7f0b0060;
    public static final int gallery_row_header = 0x7f0b0061;
    public static final int gallery_row_items = 0x7f0b0062;
    public static final int gallery_row_items_ad = 0x7f0b0063;
    public static final int gallery_row_items_annotated_image = 0x7f0b0064;
    public static final int gallery_row_items_button = 0x7f0b0065;
    public static final int gallery_row_items_extension = 0x7f0b0066;
    public static final int gallery_row_items_image = 0x7f0b0067;
    public static final int gallery_row_items_selectable_image = 0x7f0b0068;
    public static final int gallery_row_native_ad = 0x7f0b0069;
    public static final int gallery_row_promoted_app = 0x7f0b006a;
    public static final int gallery_row_rate = 0x7f0b006b;
    public static final int gallery_row_remove_ads_promotion = 0x7f0b006c;
    /**
     * The help_plugin_ fields, each ending in _1, take eleven consecutive values from 0x7f0b006e
     * to 0x7f0b0078 (0x78 - 0x6e + 1 = 11). They start after a gap at 0x006d following
     * gallery_row_remove_ads_promotion at 0x006c.
     */
    public static final int help_plugin_clone_1 = 0x7f0b006e;
    public static final int help_plugin_crop_1 = 0x7f0b006f;
    public static final int help_plugin_draw_1 = 0x7f0b0070;
    public static final int help_plugin_focus_1 = 0x7f0b0071;
    public static final int help_plugin_makeup_1 = 0x7f0b0072;
    public static final int help_plugin_mix_1 = 0x7f0b0073;
    public static final int help_plugin_reshape_1 = 0x7f0b0074;
    public static final int help_plugin_smooth_1 = 0x7f0b0075;
    public static final int help_plugin_stickers_1 = 0x7f0b0076;
    public static final int help_plugin_text_1 = 0x7f0b0077;
    public static final int help_plugin_whiten_1 = 0x7f0b0078;
    /**
     * The six messenger_button_send_ fields run 0x7f0b0079 to 0x7f0b007e. The three blue ones come
     * first and the three white ones next, each in large, round, small order, so a white field is
     * its blue counterpart plus 3: blue_large 0x79 + 3 = white_large 0x7c.
     */
    public static final int messenger_button_send_blue_large = 0x7f0b0079;
    public static final int messenger_button_send_blue_round = 0x7f0b007a;
    public static final int messenger_button_send_blue_small = 0x7f0b007b;
    public static final int messenger_button_send_white_large = 0x7f0b007c;
    public static final int messenger_button_send_white_round = 0x7f0b007d;
    public static final int messenger_button_send_white_small = 0x7f0b007e;
    /**
     * The notification_ fields form an unbroken run of fifteen values, 0x7f0b007f through
     * 0x7f0b008d (0x8d - 0x7f + 1 = 15). This run directly follows
     * messenger_button_send_white_small at 0x7f0b007e.
     */
    public static final int notification_action = 0x7f0b007f;
    public static final int notification_action_tombstone = 0x7f0b0080;
    public static final int notification_media_action = 0x7f0b0081;
    public static final int notification_media_cancel_action = 0x7f0b0082;
    public static final int notification_template_big_media = 0x7f0b0083;
    public static final int notification_template_big_media_custom = 0x7f0b0084;
    public static final int notification_template_big_media_narrow = 0x7f0b0085;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0086;
    public static final int notification_template_custom_big = 0x7f0b0087;
    public static final int notification_template_icon_group = 0x7f0b0088;
    public static final int notification_template_lines_media = 0x7f0b0089;
    public static final int notification_template_media = 0x7f0b008a;
    public static final int notification_template_media_custom = 0x7f0b008b;
    public static final int notification_template_part_chronometer = 0x7f0b008c;
    public static final int notification_template_part_time = 0x7f0b008d;
    /**
     * onboard_draw is 0x7f0b008f, passing over 0x008e after notification_template_part_time. The
     * three onboard_ fields and overlay_tip_button_ok then run consecutively to 0x0092.
     */
    public static final int onboard_draw = 0x7f0b008f;
    public static final int onboard_mix_erase = 0x7f0b0090;
    public static final int onboard_mix_wand = 0x7f0b0091;
    public static final int overlay_tip_button_ok = 0x7f0b0092;
    /**
     * The photopicker_ fields start at 0x7f0b0094, passing over 0x0093, and run through
     * 0x7f0b009b. The photosuite_ fields continue directly after them.
     */
    public static final int photopicker_activity_photopicker = 0x7f0b0094;
    public static final int photopicker_fragment_facebook = 0x7f0b0095;
    public static final int photopicker_fragment_gallery = 0x7f0b0096;
    public static final int photopicker_fragment_instagram = 0x7f0b0097;
    public static final int photopicker_fragment_search = 0x7f0b0098;
    public static final int photopicker_google_photos_button = 0x7f0b0099;
    public static final int photopicker_item_grid_image = 0x7f0b009a;
    public static final int photopicker_item_section_header = 0x7f0b009b;
    /**
     * The photosuite_ fields form one unbroken run of thirty-one values, 0x7f0b009c through
     * 0x7f0b00ba (0xba - 0x9c + 1 = 31).
     */
    public static final int photosuite_activity_face_changer_2_promo = 0x7f0b009c;
    public static final int photosuite_activity_face_editor_promo = 0x7f0b009d;
    public static final int photosuite_activity_generic_promo = 0x7f0b009e;
    public static final int photosuite_activity_photo_collage_maker_promo = 0x7f0b009f;
    public static final int photosuite_diffgame = 0x7f0b00a0;
    public static final int photosuite_diffgame_activity = 0x7f0b00a1;
    public static final int photosuite_diffgame_card = 0x7f0b00a2;
    public static final int photosuite_drawer_dialog = 0x7f0b00a3;
    public static final int photosuite_drawer_dialog_item = 0x7f0b00a4;
    public static final int photosuite_drawer_header = 0x7f0b00a5;
    public static final int photosuite_editor_activity_about = 0x7f0b00a6;
    public static final int photosuite_editor_activity_about_header = 0x7f0b00a7;
    public static final int photosuite_editor_activity_credits = 0x7f0b00a8;
    public static final int photosuite_editor_activity_main = 0x7f0b00a9;
    public static final int photosuite_editor_activity_settings = 0x7f0b00aa;
    public static final int photosuite_editor_activity_terms = 0x7f0b00ab;
    public static final int photosuite_editor_fragment_discover = 0x7f0b00ac;
    public static final int photosuite_editor_fragment_editor = 0x7f0b00ad;
    public static final int photosuite_editor_fragment_gallery = 0x7f0b00ae;
    public static final int photosuite_editor_help_editor_1 = 0x7f0b00af;
    public static final int photosuite_editor_help_gallery_1 = 0x7f0b00b0;
    public static final int photosuite_editor_help_video_view = 0x7f0b00b1;
    public static final int photosuite_editor_main_toolbar_button = 0x7f0b00b2;
    public static final int photosuite_editor_onboard_video = 0x7f0b00b3;
    public static final int photosuite_post_share_wall_activity = 0x7f0b00b4;
    public static final int photosuite_post_share_wall_go_back_row = 0x7f0b00b5;
    public static final int photosuite_post_share_wall_recommended_apps_row_item = 0x7f0b00b6;
    public static final int photosuite_quiz = 0x7f0b00b7;
    public static final int photosuite_quiz_activity = 0x7f0b00b8;
    public static final int photosuite_quiz_gallery_row = 0x7f0b00b9;
    public static final int photosuite_share_with_ixneren_dialog = 0x7f0b00ba;
    /**
     * plugin_brightness is 0x7f0b00bf, so four values, 0x00bb through 0x00be, are passed over
     * after photosuite_share_with_ixneren_dialog at 0x00ba.
     */
    public static final int plugin_brightness = 0x7f0b00bf;
    /**
     * Several plugin_ fields have a _secondary partner one value above them, as with
     * plugin_brightness 0xbf and this field 0xc0. plugin_crop, plugin_frame, plugin_redeye,
     * plugin_rotate, plugin_smooth and plugin_whiten have no partner.
     */
    public static final int plugin_brightness_secondary = 0x7f0b00c0;
    public static final int plugin_clone = 0x7f0b00c1;
    public static final int plugin_clone_secondary = 0x7f0b00c2;
    public static final int plugin_crop = 0x7f0b00c3;
    public static final int plugin_diet = 0x7f0b00c4;
    public static final int plugin_diet_secondary = 0x7f0b00c5;
    public static final int plugin_draw = 0x7f0b00c6;
    public static final int plugin_draw_secondary = 0x7f0b00c7;
    /**
     * plugin_filter is 0x7f0b00ca, passing over 0x00c8 and 0x00c9 after plugin_draw_secondary at
     * 0x00c7.
     */
    public static final int plugin_filter = 0x7f0b00ca;
    public static final int plugin_filter_secondary = 0x7f0b00cb;
    public static final int plugin_focus = 0x7f0b00cc;
    public static final int plugin_focus_secondary = 0x7f0b00cd;
    public static final int plugin_frame = 0x7f0b00ce;
    public static final int plugin_makeup = 0x7f0b00cf;
    public static final int plugin_makeup_secondary = 0x7f0b00d0;
    public static final int plugin_mix = 0x7f0b00d1;
    public static final int plugin_mix_secondary = 0x7f0b00d2;
    public static final int plugin_redeye = 0x7f0b00d3;
    /**
     * plugin_reshape is 0x7f0b00d8, so 0x00d4 through 0x00d7 are passed over after plugin_redeye
     * at 0x00d3.
     */
    public static final int plugin_reshape = 0x7f0b00d8;
    public static final int plugin_reshape_secondary = 0x7f0b00d9;
    public static final int plugin_rotate = 0x7f0b00da;
    public static final int plugin_smooth = 0x7f0b00db;
    public static final int plugin_sticker = 0x7f0b00dc;
    public static final int plugin_sticker_grid = 0x7f0b00dd;
    /**
     * plugin_sticker_grid sits between plugin_sticker and this field, so here the _secondary value
     * is two above its base: 0xdc + 2 = 0xde. The pairing rule of plus one does not hold for every
     * prefix.
     */
    public static final int plugin_sticker_secondary = 0x7f0b00de;
    public static final int plugin_text = 0x7f0b00df;
    public static final int plugin_text_dialog_input = 0x7f0b00e0;
    public static final int plugin_text_font_list_view_row = 0x7f0b00e1;
    public static final int plugin_text_menu_fonts = 0x7f0b00e2;
    /**
     * Three plugin_text_ fields sit between plugin_text at 0xdf and this field, which makes the
     * _secondary value 0xdf + 4 = 0xe3.
     */
    public static final int plugin_text_secondary = 0x7f0b00e3;
    public static final int plugin_whiten = 0x7f0b00e4;
    /**
     * Declaration order is not alphabetical here, since the ixneren_ fields follow plugin_whiten.
     * The values still keep rising: these three take 0x7f0b00e5 through 0x7f0b00e7, directly after
     * plugin_whiten at 0x00e4.
     */
    public static final int ixneren_facebook_friend_list = 0x7f0b00e5;
    public static final int ixneren_facebook_friend_list_item = 0x7f0b00e6;
    public static final int ixneren_facebook_friend_photo_selection = 0x7f0b00e7;
    /**
     * The three select_dialog_ fields take consecutive values 0x7f0b00e8 through 0x7f0b00ea, and
     * the run continues unbroken to the end of the class.
     */
    public static final int select_dialog_item_material = 0x7f0b00e8;
    public static final int select_dialog_multichoice_material = 0x7f0b00e9;
    public static final int select_dialog_singlechoice_material = 0x7f0b00ea;
    public static final int standard_toolbar = 0x7f0b00eb;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b00ec;
    public static final int textpicker_activity_textpicker = 0x7f0b00ed;
    public static final int textpicker_dialog_bubbles = 0x7f0b00ee;
    public static final int textpicker_dialog_edit_text = 0x7f0b00ef;
    /**
     * tooltip holds the largest value in the class, 0x7f0b00f0, which is 0xf0 = 240 above the
     * first value, 0x7f0b0000. Any field declared after it keeps the ascending order only if its
     * value is larger than this one.
     */
    public static final int tooltip = 0x7f0b00f0;
}
