/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, so other
 * code can pass a drawable by name instead of by raw number. Most fields are set by their
 * declaration and are compile-time constants: the compiler copies their values into any class that
 * reads them, so such a class keeps the old number until it is recompiled. Four fields
 * (ic_arrow_back, ic_video_camera_white, photopicker_ic_accept and photopicker_ic_remove) are
 * blank finals set in the static initializer at the end, so they are read at run time and reading
 * one first initializes this class. The fields are listed in ascending value order with no value
 * repeated, which the four blank finals also keep when taken at their declaration positions.
 */
package com.ixneren.photopicker.resources;

/**
 * Being final, the class cannot be subclassed, but because it declares no constructor Java gives
 * it an implicit public no-argument one; an instance holds no state, since every field is static.
 */
public final class DrawableIds {
    /**
     * Values from here through abc_vector_test rise by exactly one per line, from 2131230726 up to
     * 2131230808, so these 83 identifiers form one unbroken run in declaration order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The _000 and _015 suffixes mark two separate constants with consecutive values, 2131230730
     * and 2131230731; nothing in this class ties them together beyond their names.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_material = 2131230807;
    public static final int abc_vector_test = 2131230808;
    /**
     * The adslib_ run continues straight on from the previous one, 2131230809 through 2131230815,
     * then the next value jumps to 2131230832, so the numbers from 2131230816 to 2131230831 belong
     * to no field here.
     */
    public static final int adslib_background_list_item = 2131230809;
    public static final int adslib_background_main = 2131230810;
    public static final int adslib_background_rounded_box = 2131230811;
    public static final int adslib_button_black = 2131230812;
    public static final int adslib_button_green = 2131230813;
    public static final int adslib_button_market = 2131230814;
    public static final int adslib_call_to_action_button = 2131230815;
    /**
     * The four banner constants are consecutive, 2131230832 to 2131230835, so here
     * app_of_the_day_banner_k equals app_of_the_day_banner_0 plus k for k from 0 to 3; any code
     * that builds an id by adding an index relies on these literals staying consecutive.
     */
    public static final int app_of_the_day_banner_0 = 2131230832;
    public static final int app_of_the_day_banner_1 = 2131230833;
    public static final int app_of_the_day_banner_2 = 2131230834;
    public static final int app_of_the_day_banner_3 = 2131230835;
    public static final int avd_hide_password = 2131230836;
    public static final int avd_show_password = 2131230837;
    /**
     * The values skip here and again before the next line, from 2131230837 to 2131230841 and then
     * to 2131230845, so each gap is just numbers that no field here uses.
     */
    public static final int background_overlay_tip_close_button = 2131230841;
    public static final int background_transparent_button_theme_dark = 2131230845;
    public static final int background_transparent_button_theme_light = 2131230846;
    /**
     * This prefixed run of 29 constants takes every value from 2131230854 to 2131230882 without a
     * gap, in the same order as the names are listed.
     */
    public static final int com_facebook_auth_dialog_background = 2131230854;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230855;
    public static final int com_facebook_auth_dialog_header_background = 2131230856;
    public static final int com_facebook_button_background = 2131230857;
    public static final int com_facebook_button_icon = 2131230858;
    public static final int com_facebook_button_icon_blue = 2131230859;
    public static final int com_facebook_button_icon_white = 2131230860;
    public static final int com_facebook_button_like_background = 2131230861;
    public static final int com_facebook_button_like_icon_selected = 2131230862;
    public static final int com_facebook_button_login_background = 2131230863;
    public static final int com_facebook_button_login_logo = 2131230864;
    public static final int com_facebook_button_login_silver_background = 2131230865;
    public static final int com_facebook_button_send_background = 2131230866;
    public static final int com_facebook_button_send_icon_blue = 2131230867;
    public static final int com_facebook_button_send_icon_white = 2131230868;
    public static final int com_facebook_close = 2131230869;
    public static final int com_facebook_favicon_blue = 2131230870;
    public static final int com_facebook_profile_default_icon = 2131230871;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230872;
    public static final int com_facebook_profile_picture_blank_square = 2131230873;
    public static final int com_facebook_send_button_icon = 2131230874;
    public static final int com_facebook_tooltip_black_background = 2131230875;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230876;
    public static final int com_facebook_tooltip_black_topnub = 2131230877;
    public static final int com_facebook_tooltip_black_xout = 2131230878;
    public static final int com_facebook_tooltip_blue_background = 2131230879;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230880;
    public static final int com_facebook_tooltip_blue_topnub = 2131230881;
    public static final int com_facebook_tooltip_blue_xout = 2131230882;
    /**
     * The common_ constants go on straight from the previous run, 2131230883 through 2131230905,
     * so the two runs together cover 2131230854 to 2131230905 with no missing value.
     */
    public static final int common_code_background_button_darker = 2131230883;
    public static final int common_code_background_plus_one = 2131230884;
    public static final int common_code_download = 2131230885;
    public static final int common_code_lib_background_activity_light = 2131230886;
    public static final int common_full_open_on_phone = 2131230887;
    /**
     * Each sign-in button name comes in dark, light and disabled variants, with focused, normal
     * and normal_background forms; they are separate ints, and choosing among them is left to the
     * callers.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230888;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230889;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230890;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230891;
    public static final int common_google_signin_btn_icon_disabled = 2131230892;
    public static final int common_google_signin_btn_icon_light = 2131230893;
    public static final int common_google_signin_btn_icon_light_focused = 2131230894;
    public static final int common_google_signin_btn_icon_light_normal = 2131230895;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230896;
    public static final int common_google_signin_btn_text_dark = 2131230897;
    public static final int common_google_signin_btn_text_dark_focused = 2131230898;
    public static final int common_google_signin_btn_text_dark_normal = 2131230899;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230900;
    public static final int common_google_signin_btn_text_disabled = 2131230901;
    public static final int common_google_signin_btn_text_light = 2131230902;
    public static final int common_google_signin_btn_text_light_focused = 2131230903;
    public static final int common_google_signin_btn_text_light_normal = 2131230904;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230905;
    /**
     * From here the values resume at 2131230936, after a gap of 30 numbers following 2131230905,
     * and design_ through drawer_ run one apart up to 2131230942.
     */
    public static final int design_bottom_navigation_item_background = 2131230936;
    public static final int design_fab_background = 2131230937;
    public static final int design_ic_visibility = 2131230938;
    public static final int design_ic_visibility_off = 2131230939;
    public static final int design_password_eye = 2131230940;
    public static final int design_snackbar_background = 2131230941;
    public static final int drawer_ic_menu = 2131230942;
    public static final int fabmenu_option_background = 2131230948;
    public static final int fabmenu_option_icon_background = 2131230949;
    public static final int gallery_missing_thumbnail = 2131230953;
    public static final int gallery_row_native_ad_background = 2131230954;
    public static final int gallery_row_rate_bad = 2131230955;
    public static final int gallery_row_rate_good = 2131230956;
    public static final int gallery_row_rate_neutral = 2131230957;
    public static final int gallery_row_remove_ads_promotion = 2131230958;
    public static final int gallery_selected_top = 2131230959;
    /**
     * The two googleg_ constants, 2131230963 and 2131230964, differ only in the disabled or
     * standard part of their names and have consecutive values.
     */
    public static final int googleg_disabled_color_18 = 2131230963;
    public static final int googleg_standard_color_18 = 2131230964;
    /**
     * ic_action_search is 2131230977, skipping 2131230976, so even names that look like one group
     * need not have consecutive values.
     */
    public static final int ic_action_accept = 2131230974;
    public static final int ic_action_cancel = 2131230975;
    public static final int ic_action_search = 2131230977;
    /**
     * This blank final has no initializer, so it is not a compile-time constant: it cannot be used
     * as a switch case label or annotation value, and each read fetches 2131230983, which the
     * static block sets.
     */
    public static final int ic_arrow_back;
    /**
     * The value 2131231027 follows ic_arrow_back's 2131230983, so the ascending order still holds
     * when the static-block values are counted at their declaration positions.
     */
    public static final int ic_launcher = 2131231027;
    public static final int ic_photo_black_24dp = 2131231040;
    public static final int ic_plusone_medium_off_client = 2131231043;
    public static final int ic_plusone_small_off_client = 2131231044;
    public static final int ic_plusone_standard_off_client = 2131231045;
    public static final int ic_plusone_tall_off_client = 2131231046;
    /**
     * ic_video_camera_black is 2131231079, and ic_video_camera_white, which the static block sets,
     * is 2131231080, one above it.
     */
    public static final int ic_video_camera_black = 2131231079;
    /**
     * Like ic_arrow_back, this field is left unset here and gets its value in the static
     * initializer, so classes that read it pick up the current value at run time and are not
     * frozen to a number copied in when they were compiled.
     */
    public static final int ic_video_camera_white;
    /**
     * The messenger_ constants form an unbroken run from 2131231130 to 2131231138;
     * navigation_empty_icon then jumps to 2131231146.
     */
    public static final int messenger_bubble_large_blue = 2131231130;
    public static final int messenger_bubble_large_white = 2131231131;
    public static final int messenger_bubble_small_blue = 2131231132;
    public static final int messenger_bubble_small_white = 2131231133;
    public static final int messenger_button_blue_bg_round = 2131231134;
    public static final int messenger_button_blue_bg_selector = 2131231135;
    public static final int messenger_button_send_round_shadow = 2131231136;
    public static final int messenger_button_white_bg_round = 2131231137;
    public static final int messenger_button_white_bg_selector = 2131231138;
    public static final int navigation_empty_icon = 2131231146;
    /**
     * The notification constants run from 2131231150 to 2131231162 with no gap, 13 values in the
     * same order as the names.
     */
    public static final int notification_action_background = 2131231150;
    public static final int notification_bg = 2131231151;
    public static final int notification_bg_low = 2131231152;
    public static final int notification_bg_low_normal = 2131231153;
    public static final int notification_bg_low_pressed = 2131231154;
    public static final int notification_bg_normal = 2131231155;
    public static final int notification_bg_normal_pressed = 2131231156;
    public static final int notification_icon = 2131231157;
    public static final int notification_icon_background = 2131231158;
    public static final int notification_template_icon_bg = 2131231159;
    public static final int notification_template_icon_low_bg = 2131231160;
    public static final int notification_tile_bg = 2131231161;
    public static final int notify_panel_notification_icon_bg = 2131231162;
    /**
     * A gap of 98 numbers lies before this value: 2131231261 follows 2131231162.
     */
    public static final int photo_picker_ic_google_photos = 2131231261;
    /**
     * The photopicker_ constants cover every value from 2131231269 to 2131231291; the two left
     * unset in this list are still part of that run, with 2131231279 and 2131231285 assigned in
     * the static block.
     */
    public static final int photopicker_background_activity_light = 2131231269;
    public static final int photopicker_background_button = 2131231270;
    public static final int photopicker_background_google_photos_button = 2131231271;
    public static final int photopicker_background_google_photos_selector = 2131231272;
    public static final int photopicker_background_holo_transparent = 2131231273;
    public static final int photopicker_background_section_header = 2131231274;
    public static final int photopicker_background_select_friend = 2131231275;
    public static final int photopicker_background_toolbar_button = 2131231276;
    public static final int photopicker_bg_card_normal = 2131231277;
    public static final int photopicker_bg_card_selected = 2131231278;
    /**
     * This blank final sits between 2131231278 and 2131231280 and is given 2131231279 in the
     * static initializer, which fills the only opening in the photopicker_ run at this point.
     */
    public static final int photopicker_ic_accept;
    public static final int photopicker_ic_camera = 2131231280;
    public static final int photopicker_ic_camera_black = 2131231281;
    public static final int photopicker_ic_clear = 2131231282;
    public static final int photopicker_ic_expand = 2131231283;
    public static final int photopicker_ic_gallery = 2131231284;
    /**
     * Set to 2131231285 in the static block, this value falls between photopicker_ic_gallery at
     * 2131231284 and photopicker_ic_selected at 2131231286.
     */
    public static final int photopicker_ic_remove;
    public static final int photopicker_ic_selected = 2131231286;
    public static final int photopicker_ic_zoom_in = 2131231287;
    public static final int photopicker_image_pressed_indicator = 2131231288;
    public static final int photopicker_missing_thumbnail = 2131231289;
    public static final int photopicker_select_section = 2131231290;
    public static final int photopicker_zoom_in_tip_swipe = 2131231291;
    /**
     * The ixneren_ constants resume at 2131231358 after the photopicker_ run ends at 2131231291,
     * then run one apart up to 2131231360.
     */
    public static final int ixneren_facebook_background_activity_light = 2131231358;
    public static final int ixneren_facebook_background_holo_transparent = 2131231359;
    public static final int ixneren_facebook_background_toolbar_button = 2131231360;
    /**
     * selectable_item_background, shadow_bottom and shadow_top are 2131231362 to 2131231364, one
     * apart, following 2131231360 with 2131231361 skipped.
     */
    public static final int selectable_item_background = 2131231362;
    public static final int shadow_bottom = 2131231363;
    public static final int shadow_top = 2131231364;
    public static final int temp_app_of_the_day = 2131231367;
    /**
     * The two tooltip_frame_ values, 2131231398 and 2131231399, are adjacent, and their names
     * differ only in dark or light.
     */
    public static final int tooltip_frame_dark = 2131231398;
    public static final int tooltip_frame_light = 2131231399;
    /**
     * The last and largest value in the class is 2131231403, so every identifier here lies between
     * 2131230726 and 2131231403, well inside the positive range of int.
     */
    public static final int video_play_overlay = 2131231403;

    static {
        // Java requires each blank static final to be assigned exactly once before the initializer
        // ends; removing any of these four lines or assigning a field twice is a compile error.
        // The block runs once, when the class is first initialized, and every other field is
        // already a constant by then.
        ic_arrow_back = 2131230983;
        ic_video_camera_white = 2131231080;
        // These assignments do not follow declaration order, with photopicker_ic_remove set before
        // photopicker_ic_accept; that is harmless because none of the four depends on another.
        photopicker_ic_remove = 2131231285;
        photopicker_ic_accept = 2131231279;
    }
}
