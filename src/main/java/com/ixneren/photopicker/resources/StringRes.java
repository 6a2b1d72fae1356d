/*
 * Holds a table of int constants whose values rise strictly in declaration order, from 2131623936
 * up to 2131624684, with gaps between some neighbours. Most fields get their value in the
 * initializer, which makes them compile-time constants that javac copies into any class reading
 * them. 23 fields are blank finals filled by the static block instead. Those are read at run time,
 * and the first read of one triggers class initialization. Each static value still lies between
 * the values of its declared neighbours, so the ascending order holds across both kinds.
 */
package com.ixneren.photopicker.resources;

/**
 * The class is final and holds only static fields, so callers read its constants rather than
 * subclass it. No constructor is declared, so javac supplies a public no-argument one.
 */
public final class StringRes {
    /**
     * Fields from here through abc_toolbar_collapse_description form one unbroken run of 29
     * values, 2131623936 to 2131623964, each one above the previous. Nothing in this class
     * computes with that spacing.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_search_hint = 2131623956;
    public static final int abc_searchview_description_clear = 2131623957;
    public static final int abc_searchview_description_query = 2131623958;
    public static final int abc_searchview_description_search = 2131623959;
    public static final int abc_searchview_description_submit = 2131623960;
    public static final int abc_searchview_description_voice = 2131623961;
    public static final int abc_shareactionprovider_share_with = 2131623962;
    public static final int abc_shareactionprovider_share_with_application = 2131623963;
    public static final int abc_toolbar_collapse_description = 2131623964;
    public static final int ad = 2131623968;
    /**
     * Gaps like the one between afternoon (2131623974) and app_name (2131623978) mean a value
     * cannot be derived from a neighbour's value. Each entry has to be read by its own name.
     */
    public static final int adslib_like_this_app = 2131623970;
    public static final int adslib_please_plus_one = 2131623971;
    public static final int adslib_please_support_our_team = 2131623972;
    public static final int adslib_plus_one_us = 2131623973;
    public static final int afternoon = 2131623974;
    public static final int app_name = 2131623978;
    public static final int appbar_scrolling_view_behavior = 2131623979;
    public static final int back = 2131623980;
    public static final int bottom_sheet_behavior = 2131623983;
    /**
     * Blank final set to 2131623987 in the static block. Unlike its inline neighbours it is not a
     * constant expression, so it cannot be a switch case label and is not folded into other
     * classes at compile time. Its value still sits between bottom_sheet_behavior (2131623983) and
     * character_counter_pattern (2131623991).
     */
    public static final int camera_not_available;
    public static final int character_counter_pattern = 2131623991;
    public static final int click_to_download_from_google_play_market = 2131623999;
    /**
     * The com_facebook_ fields run without gaps from 2131624004 to 2131624026, 23 consecutive
     * values in declaration order.
     */
    public static final int com_facebook_device_auth_instructions = 2131624004;
    public static final int com_facebook_image_download_unknown_error = 2131624005;
    public static final int com_facebook_internet_permission_error_message = 2131624006;
    public static final int com_facebook_internet_permission_error_title = 2131624007;
    public static final int com_facebook_like_button_liked = 2131624008;
    public static final int com_facebook_like_button_not_liked = 2131624009;
    public static final int com_facebook_loading = 2131624010;
    public static final int com_facebook_loginview_cancel_action = 2131624011;
    public static final int com_facebook_loginview_log_in_button = 2131624012;
    public static final int com_facebook_loginview_log_in_button_continue = 2131624013;
    public static final int com_facebook_loginview_log_in_button_long = 2131624014;
    public static final int com_facebook_loginview_log_out_action = 2131624015;
    public static final int com_facebook_loginview_log_out_button = 2131624016;
    public static final int com_facebook_loginview_logged_in_as = 2131624017;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131624018;
    public static final int com_facebook_send_button_text = 2131624019;
    public static final int com_facebook_share_button_text = 2131624020;
    public static final int com_facebook_smart_device_instructions = 2131624021;
    public static final int com_facebook_smart_device_instructions_or = 2131624022;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131624023;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131624024;
    public static final int com_facebook_smart_login_confirmation_title = 2131624025;
    public static final int com_facebook_tooltip_default = 2131624026;
    /**
     * The common_ fields continue straight on, from 2131624027 to 2131624044. Together with the
     * run above they make one unbroken block of 41 values.
     */
    public static final int common_code_share = 2131624027;
    public static final int common_google_play_services_enable_button = 2131624028;
    public static final int common_google_play_services_enable_text = 2131624029;
    public static final int common_google_play_services_enable_title = 2131624030;
    public static final int common_google_play_services_install_button = 2131624031;
    public static final int common_google_play_services_install_text = 2131624032;
    public static final int common_google_play_services_install_title = 2131624033;
    public static final int common_google_play_services_notification_ticker = 2131624034;
    public static final int common_google_play_services_unknown_issue = 2131624035;
    public static final int common_google_play_services_unsupported_text = 2131624036;
    public static final int common_google_play_services_update_button = 2131624037;
    public static final int common_google_play_services_update_text = 2131624038;
    public static final int common_google_play_services_update_title = 2131624039;
    public static final int common_google_play_services_updating_text = 2131624040;
    public static final int common_google_play_services_wear_update_text = 2131624041;
    public static final int common_open_on_phone = 2131624042;
    public static final int common_signin_button_text = 2131624043;
    public static final int common_signin_button_text_long = 2131624044;
    /**
     * The sequence jumps here from 2131624044 to 2131624076. Up to
     * photopicker_action_device_gallery the steps between neighbours range from 1 to over 100.
     */
    public static final int default_notification_channel_name = 2131624076;
    public static final int dont_want_to_buy = 2131624086;
    public static final int download = 2131624087;
    public static final int download_free_app_to_get_goods = 2131624088;
    public static final int enjoying = 2131624093;
    public static final int enter_your_feedback_here = 2131624095;
    public static final int error = 2131624097;
    public static final int evening = 2131624119;
    public static final int facebook_error = 2131624126;
    public static final int feedback = 2131624138;
    public static final int feedback_bug = 2131624139;
    public static final int feedback_idea = 2131624140;
    public static final int feedback_love = 2131624141;
    public static final int feedback_please_rate = 2131624142;
    public static final int feedback_sent = 2131624143;
    public static final int free = 2131624179;
    public static final int get_help = 2131624186;
    public static final int get_it_free = 2131624187;
    public static final int give_feedback = 2131624190;
    public static final int got_it = 2131624195;
    public static final int include_my_email = 2131624274;
    public static final int install = 2131624276;
    public static final int later = 2131624278;
    public static final int like_this_app = 2131624281;
    public static final int messenger_send_button_text = 2131624291;
    public static final int more = 2131624298;
    public static final int more_apps_list = 2131624299;
    public static final int morning = 2131624300;
    public static final int night = 2131624307;
    public static final int no = 2131624308;
    public static final int no_thanks = 2131624310;
    public static final int noon = 2131624312;
    public static final int not_enjoying = 2131624315;
    public static final int not_now = 2131624316;
    public static final int offer_wall_promo_cta = 2131624318;
    public static final int offer_wall_promo_title = 2131624319;
    public static final int password_toggle_content_description = 2131624422;
    public static final int path_password_eye = 2131624423;
    public static final int path_password_eye_mask_strike_through = 2131624424;
    public static final int path_password_eye_mask_visible = 2131624425;
    public static final int path_password_strike_through = 2131624426;
    /**
     * Start of the photopicker_ run: 33 fields covering 2131624447 to 2131624479 with no value
     * skipped. 20 of them are blank finals assigned in the static block, so the inline values seen
     * here have holes that the block fills.
     */
    public static final int photopicker_action_device_gallery = 2131624447;
    public static final int photopicker_action_shoot_video = 2131624448;
    public static final int photopicker_action_take_photo = 2131624449;
    public static final int photopicker_activate_google_photos = 2131624450;
    public static final int photopicker_album = 2131624451;
    public static final int photopicker_enter_image_search = 2131624452;
    /**
     * The four blank finals from here through photopicker_error_facebook_login take 2131624453 to
     * 2131624456 in the static block. That fills the space between 2131624452 above and 2131624457
     * below.
     */
    public static final int photopicker_error;
    public static final int photopicker_error_cant_access_storage_device;
    public static final int photopicker_error_cant_load_images;
    public static final int photopicker_error_facebook_login;
    /**
     * Inline 2131624457 and photopicker_facebook_error's 2131624459 bracket
     * photopicker_error_loading_instagram_images, which the static block sets to 2131624458.
     */
    public static final int photopicker_error_listing_gallery_albums = 2131624457;
    public static final int photopicker_error_loading_instagram_images;
    public static final int photopicker_facebook_error = 2131624459;
    /**
     * These five blank finals, through photopicker_instagram_tab_label, get 2131624460 to
     * 2131624464 from the static block. Those values fall between photopicker_facebook_error
     * (2131624459) and photopicker_login_to_instagram (2131624465).
     */
    public static final int photopicker_facebook_tab_label;
    public static final int photopicker_faces_tab_label;
    public static final int photopicker_gallery_tab_label;
    public static final int photopicker_imagesearch_error;
    public static final int photopicker_instagram_tab_label;
    public static final int photopicker_login_to_instagram = 2131624465;
    /**
     * Blank finals again from here through photopicker_search_tab_label: seven values, 2131624466
     * to 2131624472, assigned in the static block in this same order.
     */
    public static final int photopicker_max_images;
    public static final int photopicker_min_images;
    public static final int photopicker_no_instagram_images;
    public static final int photopicker_nothing_selected;
    public static final int photopicker_search_err_no_matches;
    public static final int photopicker_search_err_not_connected;
    public static final int photopicker_search_tab_label;
    /**
     * Inline 2131624473 and 2131624475 bracket photopicker_select_photos_and_videos, whose
     * 2131624474 comes from the static block.
     */
    public static final int photopicker_select_photos = 2131624473;
    public static final int photopicker_select_photos_and_videos;
    public static final int photopicker_stock_photos_error = 2131624475;
    /**
     * The last two blank finals of the run take 2131624476 and 2131624477.
     * photopicker_zoom_in_cancel and photopicker_zoom_in_select then close the run inline at
     * 2131624478 and 2131624479.
     */
    public static final int photopicker_videos_tab_label;
    public static final int photopicker_warning_some_images_could_not_be_loaded;
    public static final int photopicker_zoom_in_cancel = 2131624478;
    public static final int photopicker_zoom_in_select = 2131624479;
    /**
     * These two continue directly after the photopicker_ run, at 2131624480 and 2131624481.
     */
    public static final int photoshoot_past_memories_text_2 = 2131624480;
    public static final int photoshoot_past_memories_title_2 = 2131624481;
    public static final int please_rate = 2131624506;
    public static final int please_rate_app = 2131624507;
    public static final int please_rate_card = 2131624508;
    public static final int rate = 2131624519;
    public static final int rate_bad = 2131624520;
    public static final int rate_dialog_title = 2131624521;
    public static final int rate_good = 2131624522;
    public static final int rate_neutral = 2131624523;
    public static final int rate_us = 2131624524;
    public static final int remove_ads = 2131624529;
    public static final int remove_ads_message = 2131624530;
    public static final int rewarded_video_no_network = 2131624541;
    public static final int s1 = 2131624545;
    public static final int s2 = 2131624546;
    public static final int s3 = 2131624547;
    public static final int s4 = 2131624548;
    public static final int s5 = 2131624549;
    public static final int s6 = 2131624550;
    public static final int save_to_gallery = 2131624553;
    /**
     * First of nine consecutive ixneren_facebook_ values, ending at 2131624567. search_menu_title
     * then carries the count on to 2131624568.
     */
    public static final int ixneren_facebook_error = 2131624559;
    /**
     * This follows the same pattern as the photopicker run. 2131624560 here and 2131624563 for
     * ixneren_facebook_my_photos are set in the static block, between the inline neighbours
     * 2131624559, 2131624561, 2131624562 and 2131624564.
     */
    public static final int ixneren_facebook_friend_has_no_photos;
    public static final int ixneren_facebook_loading_friends = 2131624561;
    public static final int ixneren_facebook_loading_images = 2131624562;
    public static final int ixneren_facebook_my_photos;
    public static final int ixneren_facebook_network_error = 2131624564;
    public static final int ixneren_facebook_no_friends_message = 2131624565;
    public static final int ixneren_facebook_select_friend = 2131624566;
    public static final int ixneren_facebook_select_image = 2131624567;
    public static final int search_menu_title = 2131624568;
    public static final int send = 2131624572;
    public static final int send_feedback = 2131624573;
    public static final int sponsored = 2131624599;
    public static final int status_bar_notification_info_overflow = 2131624602;
    public static final int sure = 2131624610;
    public static final int tell_us_why = 2131624615;
    public static final int thank_you = 2131624645;
    public static final int thank_you_for_using_our_app_ = 2131624646;
    public static final int title_feedback = 2131624655;
    public static final int what_is_wrong = 2131624679;
    public static final int what_is_your_idea = 2131624680;
    public static final int will_you_rate_us_on_google_play = 2131624682;
    public static final int would_you_like_more_of_our_apps_ = 2131624683;
    /**
     * This is the highest value in the class. Every field above, inline or static, holds a smaller
     * one.
     */
    public static final int yes_ = 2131624684;

    static {
        // Assigns each of the 23 blank finals declared above exactly once. The compiler rejects
        // the class if any of them is left unassigned or assigned twice, so a new blank final
        // field needs a line in this block. No assignment reads another field, so their order does
        // not change the result.
        camera_not_available = 2131623987;
        // The photopicker_ assignments follow declaration order. Each value is the one left free
        // by the inline photopicker_ fields around its field.
        photopicker_error = 2131624453;
        photopicker_error_cant_access_storage_device = 2131624454;
        photopicker_error_cant_load_images = 2131624455;
        photopicker_error_facebook_login = 2131624456;
        photopicker_error_loading_instagram_images = 2131624458;
        photopicker_facebook_tab_label = 2131624460;
        photopicker_faces_tab_label = 2131624461;
        photopicker_gallery_tab_label = 2131624462;
        photopicker_imagesearch_error = 2131624463;
        photopicker_instagram_tab_label = 2131624464;
        photopicker_max_images = 2131624466;
        photopicker_min_images = 2131624467;
        photopicker_no_instagram_images = 2131624468;
        photopicker_nothing_selected = 2131624469;
        photopicker_search_err_no_matches = 2131624470;
        photopicker_search_err_not_connected = 2131624471;
        photopicker_search_tab_label = 2131624472;
        photopicker_select_photos_and_videos = 2131624474;
        photopicker_videos_tab_label = 2131624476;
        photopicker_warning_some_images_could_not_be_loaded = 2131624477;
        ixneren_facebook_friend_has_no_photos = 2131624560;
        ixneren_facebook_my_photos = 2131624563;
    }
}
