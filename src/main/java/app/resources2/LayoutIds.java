/*
 * Holds integer identifiers for layouts as public static final int fields of a class with no
 * methods, which other code reads by name. Every value shares the upper half 0x7f0b and differs
 * only in its low 16 bits. Those low halves rise in the order the fields are listed, from 0x0000
 * to 0x00f0. Most fields get their value in the declaration and are compile-time constants, so
 * callers compiled against them carry the number itself. Nine are blank finals that the static
 * block at the end assigns, so callers fetch those from the class at run time.
 */
package app.resources2;

/**
 * The class declares no constructor of its own, so Java supplies a public no-argument one. No
 * instance is ever needed, because every member is static.
 */
public final class LayoutIds {
    /**
     * Values count up from 0x7f0b0000, with low half 0 here, 1 on the next line and so on through
     * 0x7f0b0019. Callers must use the names rather than add 1 to a neighbour, because the
     * sequence has gaps further down.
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
     * The jump from 0x7f0b0019 on the line above to 0x7f0b001b here leaves 0x7f0b001a without a
     * field in this class. A lookup from that number back to a name here finds nothing.
     */
    public static final int activity_common_code_rate_app_dialog = 0x7f0b001b;
    public static final int activity_common_code_ixneren_share_activity = 0x7f0b001c;
    public static final int activity_filter_image = 0x7f0b001d;
    public static final int activity_filter_video = 0x7f0b001e;
    /**
     * Low halves jump from 0x1e to 0x23, so 0x1f through 0x22 have no name in this class. Any new
     * entry must avoid every value already listed, so that no two names share a number.
     */
    public static final int adslib_full_screen_offer_activity = 0x7f0b0023;
    public static final int adslib_incentivized_download_activity = 0x7f0b0024;
    public static final int adslib_offer_dialog_activity = 0x7f0b0025;
    public static final int adslib_offer_wall_activity = 0x7f0b0026;
    public static final int adslib_offer_wall_list_item = 0x7f0b0027;
    public static final int adslib_progress_dialog = 0x7f0b0028;
    public static final int adslib_test_activity = 0x7f0b0029;
    public static final int banner = 0x7f0b002a;
    public static final int banner_with_min_height = 0x7f0b002b;
    public static final int bottom_sheet = 0x7f0b002c;
    public static final int com_facebook_activity_layout = 0x7f0b002d;
    public static final int com_facebook_device_auth_dialog_fragment = 0x7f0b002e;
    public static final int com_facebook_login_fragment = 0x7f0b002f;
    public static final int com_facebook_smart_device_dialog_fragment = 0x7f0b0030;
    public static final int com_facebook_tooltip_bubble = 0x7f0b0031;
    public static final int common_code_item_save_to_gallery = 0x7f0b0032;
    public static final int common_code_item_ixneren_share = 0x7f0b0033;
    public static final int content_packs_lib_activity_dowload_packs_list_include_google_plus = 0x7f0b0034;
    public static final int content_packs_lib_activity_download_pack = 0x7f0b0035;
    /**
     * This is a blank final with no initializer, and Java requires the static block to assign it
     * exactly once. Deleting its assignment line or adding a second one fails to compile. It is
     * not a constant variable, so it cannot serve as a switch case label, and other classes read
     * it at run time instead of copying its value.
     */
    public static final int content_packs_lib_activity_download_packs_cards;
    /**
     * Declared and block-assigned entries interleave by value: 0x34 and 0x35 are set in
     * declarations, 0x36 in the static block, 0x37 here, and 0x38 in the block again. Checking a
     * new value for clashes therefore means looking in both places.
     */
    public static final int content_packs_lib_activity_download_packs_cards_actionbar_google_plus_one_button = 0x7f0b0037;
    public static final int content_packs_lib_card_download_ad_unit;
    public static final int content_packs_lib_card_download_app_of_the_day = 0x7f0b0039;
    public static final int content_packs_lib_card_download_packs;
    public static final int content_packs_lib_dialog_install_progress;
    public static final int content_packs_lib_download_card_preview_dialog;
    public static final int content_packs_lib_stickers_grid_header_item;
    public static final int content_packs_lib_stickers_grid_header_item_labeled;
    public static final int content_packs_lib_stickers_grid_view;
    public static final int content_packs_lib_stickers_single_grid_view;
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
    /**
     * The low half skips from 0x4e to 0x52, so three values in between have no name here.
     */
    public static final int fabmenu_item = 0x7f0b0052;
    public static final int fb_native_infeed_ad = 0x7f0b0053;
    /**
     * The low half skips from 0x53 to 0x5b, which leaves seven values unnamed in this class.
     */
    public static final int gallery_contentgrid = 0x7f0b005b;
    public static final int gallery_dialog_feedback = 0x7f0b005c;
    public static final int gallery_dialog_rate_app = 0x7f0b005d;
    public static final int gallery_row_empty = 0x7f0b005e;
    /**
     * The low half skips 0x5f, so gallery_row_empty at 0x5e and this entry at 0x60 are not
     * neighbours by value.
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
     * The low half jumps from 0x6c to 0x79, skipping twelve values.
     */
    public static final int messenger_button_send_blue_large = 0x7f0b0079;
    public static final int messenger_button_send_blue_round = 0x7f0b007a;
    public static final int messenger_button_send_blue_small = 0x7f0b007b;
    public static final int messenger_button_send_white_large = 0x7f0b007c;
    public static final int messenger_button_send_white_round = 0x7f0b007d;
    public static final int messenger_button_send_white_small = 0x7f0b007e;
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
    public static final int overlay_tip_button_ok = 0x7f0b0092;
    /**
     * This is the widest jump in the class: 0x92 on the line above to 0xe5 here is a difference of
     * 0x53, or 83. The fields stay in ascending value order even where their names do not sort
     * that way.
     */
    public static final int ixneren_facebook_friend_list = 0x7f0b00e5;
    public static final int ixneren_facebook_friend_list_item = 0x7f0b00e6;
    public static final int ixneren_facebook_friend_photo_selection = 0x7f0b00e7;
    public static final int select_dialog_item_material = 0x7f0b00e8;
    public static final int select_dialog_multichoice_material = 0x7f0b00e9;
    public static final int select_dialog_singlechoice_material = 0x7f0b00ea;
    public static final int standard_toolbar = 0x7f0b00eb;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b00ec;
    /**
     * This is the highest value in the class: its low half 0xf0 is 240, and 0xed through 0xef are
     * unnamed here.
     */
    public static final int tooltip = 0x7f0b00f0;

    static {
        // Runs once during class initialization. A blank final is read from outside only after
        // that initialization completes, so no caller sees these fields at their default of 0. The
        // assignments do not depend on each other, so their order within the block has no effect.
        content_packs_lib_activity_download_packs_cards = 0x7f0b0036;
        content_packs_lib_card_download_ad_unit = 0x7f0b0038;
        content_packs_lib_card_download_packs = 0x7f0b003a;
        content_packs_lib_dialog_install_progress = 0x7f0b003b;
        content_packs_lib_download_card_preview_dialog = 0x7f0b003c;
        content_packs_lib_stickers_grid_header_item = 0x7f0b003d;
        content_packs_lib_stickers_grid_header_item_labeled = 0x7f0b003e;
        content_packs_lib_stickers_grid_view = 0x7f0b003f;
        content_packs_lib_stickers_single_grid_view = 0x7f0b0040;
    }
}
