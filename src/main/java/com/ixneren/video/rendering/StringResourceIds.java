/*
 * Holds int ids of string resources as named constants for lookups such as Resources.getString;
 * NotificationRenderingListener reads vrl_lib_failed_creating_video this way. Most constants get
 * their value where declared. Eight are blank finals assigned once in the static block at the end,
 * which makes them plain static fields rather than constant variables. Names run in alphabetical
 * order and values rise with them, with gaps between some neighbours.
 */
package com.ixneren.video.rendering;

/**
 * String resource ids used by this library.
 */
public final class StringResourceIds {
    /**
     * Each value must name a string in the running app's resources. A value with no matching
     * string makes Resources.getString throw Resources.NotFoundException when looked up, not when
     * compiled. Because initialized constants like this one are constant variables, javac copies
     * their values into the code that reads them, so a change here reaches those readers only
     * after they are recompiled.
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
    /**
     * The value jumps from 2131623964 to 2131623970 here, so not every value in the range is
     * listed and an id cannot be worked out by counting from its neighbour.
     */
    public static final int adslib_like_this_app = 2131623970;
    public static final int adslib_please_support_our_team = 2131623972;
    public static final int afternoon = 2131623974;
    public static final int app_name = 2131623978;
    public static final int appbar_scrolling_view_behavior = 2131623979;
    public static final int bottom_sheet_behavior = 2131623983;
    public static final int character_counter_pattern = 2131623991;
    /**
     * The com_facebook_ names take 23 consecutive values, 2131624004 through 2131624026, with no
     * gaps.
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
    public static final int common_code_share = 2131624027;
    /**
     * The common_google_play_services_ names take 14 consecutive values, 2131624028 through
     * 2131624041.
     */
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
    public static final int default_notification_channel_name = 2131624076;
    public static final int download = 2131624087;
    public static final int enjoying = 2131624093;
    public static final int enter_your_feedback_here = 2131624095;
    public static final int error = 2131624097;
    public static final int evening = 2131624119;
    /**
     * Has no initializer, so it is a blank final: Java requires exactly one assignment to it, made
     * in the static block. It is not a constant expression, so it cannot be a switch case label or
     * an annotation value. Code that reads it fetches the value from this class at run time rather
     * than having it copied in.
     */
    public static final int foreground_notification_channel_name;
    public static final int get_help = 2131624186;
    public static final int give_feedback = 2131624190;
    public static final int got_it = 2131624195;
    public static final int install = 2131624276;
    public static final int later = 2131624278;
    public static final int like_this_app = 2131624281;
    public static final int messenger_send_button_text = 2131624291;
    public static final int missing_video_file = 2131624294;
    public static final int more = 2131624298;
    public static final int morning = 2131624300;
    public static final int night = 2131624307;
    public static final int no = 2131624308;
    public static final int no_thanks = 2131624310;
    public static final int noon = 2131624312;
    public static final int not_enjoying = 2131624315;
    public static final int offer_wall_promo_cta = 2131624318;
    public static final int offer_wall_promo_title = 2131624319;
    /**
     * The password_ and path_ names take the five consecutive values 2131624422 through
     * 2131624426.
     */
    public static final int password_toggle_content_description = 2131624422;
    public static final int path_password_eye = 2131624423;
    public static final int path_password_eye_mask_strike_through = 2131624424;
    public static final int path_password_eye_mask_visible = 2131624425;
    public static final int path_password_strike_through = 2131624426;
    public static final int photoshoot_past_memories_text_2 = 2131624480;
    public static final int photoshoot_past_memories_title_2 = 2131624481;
    public static final int please_rate = 2131624506;
    public static final int please_rate_app = 2131624507;
    public static final int please_rate_card = 2131624508;
    public static final int rate = 2131624519;
    public static final int rate_bad = 2131624520;
    public static final int rate_good = 2131624522;
    public static final int rate_neutral = 2131624523;
    public static final int remove_ads = 2131624529;
    public static final int remove_ads_message = 2131624530;
    /**
     * Six consecutive values, 2131624545 through 2131624550.
     */
    public static final int s1 = 2131624545;
    public static final int s2 = 2131624546;
    public static final int s3 = 2131624547;
    public static final int s4 = 2131624548;
    public static final int s5 = 2131624549;
    public static final int s6 = 2131624550;
    public static final int save_to_gallery = 2131624553;
    public static final int search_menu_title = 2131624568;
    public static final int send_feedback = 2131624573;
    public static final int sponsored = 2131624599;
    public static final int status_bar_notification_info_overflow = 2131624602;
    public static final int sure = 2131624610;
    public static final int tell_us_why = 2131624615;
    public static final int thank_you = 2131624645;
    /**
     * Another blank final set in the static block. Its value, 2131624665, sits just below
     * vrl_lib_edit_video's 2131624666, keeping the rising order.
     */
    public static final int video_ready_notification_channel_name;
    public static final int vrl_lib_edit_video = 2131624666;
    /**
     * Set to 2131624667 in the static block, which fills the gap between vrl_lib_edit_video and
     * vrl_lib_error_playing_video_file. With the others set there, the vrl_lib_ values run without
     * a gap from 2131624666 to 2131624674.
     */
    public static final int vrl_lib_error;
    public static final int vrl_lib_error_playing_video_file = 2131624668;
    public static final int vrl_lib_error_video_capabilities_not_found;
    /**
     * NotificationRenderingListener.onError reads this id to set the failure text. Since it is a
     * blank final, that read goes through this class at run time instead of being inlined.
     */
    public static final int vrl_lib_failed_creating_video;
    public static final int vrl_lib_rendering_in_progress;
    public static final int vrl_lib_rendering_video;
    public static final int vrl_lib_video_is_ready;
    /**
     * The last vrl_lib_ value, 2131624674. The static block assigns each value between this one
     * and vrl_lib_edit_video's.
     */
    public static final int vrl_lib_video_options = 2131624674;
    public static final int will_you_rate_us_on_google_play = 2131624682;

    static {
        // Runs once when the class is initialized, before any field here can be read. Removing a
        // line leaves that blank final unassigned, which is a compile error, and assigning one
        // twice is also rejected.
        foreground_notification_channel_name = 2131624176;
        video_ready_notification_channel_name = 2131624665;
        vrl_lib_error = 2131624667;
        vrl_lib_error_video_capabilities_not_found = 2131624669;
        // This is the value onError passes to getString. Changing it changes which string the
        // failure notification shows, with no recompile of the reader needed.
        vrl_lib_failed_creating_video = 2131624670;
        vrl_lib_rendering_in_progress = 2131624671;
        vrl_lib_rendering_video = 2131624672;
        vrl_lib_video_is_ready = 2131624673;
    }
}
