/*
 * Maps layout names to fixed int ids, one public static final int per layout, so other code can
 * refer to a layout by number. Most fields get their value in their own declaration, which makes
 * them compile-time constants. Seven photopicker fields are declared blank and are filled in by
 * the static block when the class is initialized. No value changes after initialization, so each
 * name stands for one number for the life of the process.
 */
package com.ixneren.photopicker.resources;

/** Layout ids of the photo picker resources. */
public final class LayoutIds {
    /**
     * Each field set to a literal is a constant variable, so javac copies its value into every
     * class that reads it; after changing a number here, every class that uses the field must be
     * recompiled or it keeps the old value.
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
    public static final int abc_select_dialog_material = 2131427353;
    /**
     * Values rise strictly down the list but are not contiguous. Here 2131427354 is skipped after
     * 2131427353, and larger gaps follow, such as 2131427356 to 2131427363 on the next lines, so
     * no id can be worked out from a neighbour by adding one.
     */
    public static final int activity_common_code_rate_app_dialog = 2131427355;
    public static final int activity_common_code_ixneren_share_activity = 2131427356;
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
    /**
     * The step from 2131427379 to 2131427393 leaves thirteen numbers unused. A new field should
     * take a value that no existing field holds, since two names with the same id could not be
     * told apart by value.
     */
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
    public static final int fabmenu_item = 2131427410;
    public static final int fb_native_infeed_ad = 2131427411;
    public static final int gallery_contentgrid = 2131427419;
    public static final int gallery_dialog_feedback = 2131427420;
    public static final int gallery_dialog_rate_app = 2131427421;
    public static final int gallery_row_empty = 2131427422;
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
     * 2131427474 is followed by 2131427476 in the static block, so the photopicker ids 2131427476
     * through 2131427483 form one unbroken run even though they are split between declarations and
     * the static block.
     */
    public static final int overlay_tip_button_ok = 2131427474;
    /**
     * This field is a blank final with no initializer, so it is not a constant variable. Readers
     * fetch it at run time after the class has been initialized, and it cannot serve as a case
     * label in a switch statement.
     */
    public static final int photopicker_activity_photopicker;
    public static final int photopicker_fragment_facebook;
    public static final int photopicker_fragment_gallery;
    public static final int photopicker_fragment_instagram;
    public static final int photopicker_fragment_search;
    /**
     * This photopicker field is set inline to 2131427481, which lies between the block-assigned
     * 2131427480 and 2131427482; unlike its neighbours it is a compile-time constant.
     */
    public static final int photopicker_google_photos_button = 2131427481;
    public static final int photopicker_item_grid_image;
    public static final int photopicker_item_section_header;
    /**
     * The jump from 2131427483 to 2131427557 leaves 73 numbers unused between the photopicker run
     * and these entries.
     */
    public static final int ixneren_facebook_friend_list = 2131427557;
    public static final int ixneren_facebook_friend_list_item = 2131427558;
    public static final int ixneren_facebook_friend_photo_selection = 2131427559;
    public static final int select_dialog_item_material = 2131427560;
    public static final int select_dialog_multichoice_material = 2131427561;
    public static final int select_dialog_singlechoice_material = 2131427562;
    public static final int standard_toolbar = 2131427563;
    public static final int support_simple_spinner_dropdown_item = 2131427564;
    /**
     * This is the largest value in the class; 2131427565 to 2131427567 are unused.
     */
    public static final int tooltip = 2131427568;

    static {
        // The static block must assign each of the seven blank finals exactly once. The compiler
        // rejects a missing or repeated assignment, and because the block runs when the class is
        // first initialized, reads after that see these values rather than the default zero.
        photopicker_activity_photopicker = 2131427476;
        photopicker_fragment_facebook = 2131427477;
        photopicker_fragment_gallery = 2131427478;
        photopicker_fragment_instagram = 2131427479;
        photopicker_fragment_search = 2131427480;
        photopicker_item_grid_image = 2131427482;
        // This is the last of the seven assignments. Removing it would leave
        // photopicker_item_section_header unassigned, which is a compile error for a blank static
        // final.
        photopicker_item_section_header = 2131427483;
    }
}
