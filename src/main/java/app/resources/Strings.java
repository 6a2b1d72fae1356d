/*
 * Publishes string resource IDs under the Strings class name, one public static final int per
 * string, each copied from the same-named field of R.string in this package. The fields hold IDs,
 * not text: the text is looked up at run time, for example through Context.getString(int) or
 * TextView.setText(int), which picks the value for the device's current configuration such as its
 * locale. No field depends on another and there are no methods, so each entry is independent.
 * Whether callers inline the number or read it at class initialization follows from whether the R
 * field is a compile-time constant.
 */
package app.resources;

/**
 * Only static fields live here, so the class is used by name; final prevents subclassing, and its
 * implicit constructor yields an instance with nothing in it.
 */
public final class Strings {
    /**
     * Each entry's name must match a string resource exactly; deleting or renaming the resource
     * removes the R.string field, so this line fails to compile rather than failing when the text
     * is fetched.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    /**
     * The font family entries are string resources like any other here: the class holds only their
     * IDs, so whatever text they carry is read by the code or layouts that fetch them, not by this
     * class.
     */
    public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
    public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
    public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
    public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
    public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
    public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
    public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
    public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
    public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
    public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
    public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
    public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * Because the text sits in the resource, changing the wording or adding a translation needs no
     * change to this class; only adding, renaming or removing a resource does.
     */
    public static final int adslib_like_this_app = R.string.adslib_like_this_app;
    public static final int adslib_please_support_our_team = R.string.adslib_please_support_our_team;
    /**
     * Entries follow alphabetical order by name only; no initializer reads another field, so the
     * order has no effect on the values and a new entry may be placed anywhere.
     */
    public static final int afternoon = R.string.afternoon;
    public static final int app_name = R.string.app_name;
    /**
     * An ID here says nothing about how its text is used; these two entries are plain string IDs
     * in this class, and any meaning their text has is given by the code that reads it.
     */
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    /**
     * If a string resource holds format specifiers, the caller supplies the arguments through
     * getString(int, Object...); this class passes only the ID and cannot check that the arguments
     * match.
     */
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int com_facebook_device_auth_instructions = R.string.com_facebook_device_auth_instructions;
    public static final int com_facebook_image_download_unknown_error = R.string.com_facebook_image_download_unknown_error;
    public static final int com_facebook_internet_permission_error_message = R.string.com_facebook_internet_permission_error_message;
    public static final int com_facebook_internet_permission_error_title = R.string.com_facebook_internet_permission_error_title;
    public static final int com_facebook_like_button_liked = R.string.com_facebook_like_button_liked;
    public static final int com_facebook_like_button_not_liked = R.string.com_facebook_like_button_not_liked;
    public static final int com_facebook_loading = R.string.com_facebook_loading;
    public static final int com_facebook_loginview_cancel_action = R.string.com_facebook_loginview_cancel_action;
    public static final int com_facebook_loginview_log_in_button = R.string.com_facebook_loginview_log_in_button;
    public static final int com_facebook_loginview_log_in_button_continue = R.string.com_facebook_loginview_log_in_button_continue;
    public static final int com_facebook_loginview_log_in_button_long = R.string.com_facebook_loginview_log_in_button_long;
    public static final int com_facebook_loginview_log_out_action = R.string.com_facebook_loginview_log_out_action;
    public static final int com_facebook_loginview_log_out_button = R.string.com_facebook_loginview_log_out_button;
    public static final int com_facebook_loginview_logged_in_as = R.string.com_facebook_loginview_logged_in_as;
    public static final int com_facebook_loginview_logged_in_using_facebook = R.string.com_facebook_loginview_logged_in_using_facebook;
    public static final int com_facebook_send_button_text = R.string.com_facebook_send_button_text;
    public static final int com_facebook_share_button_text = R.string.com_facebook_share_button_text;
    public static final int com_facebook_smart_device_instructions = R.string.com_facebook_smart_device_instructions;
    public static final int com_facebook_smart_device_instructions_or = R.string.com_facebook_smart_device_instructions_or;
    public static final int com_facebook_smart_login_confirmation_cancel = R.string.com_facebook_smart_login_confirmation_cancel;
    public static final int com_facebook_smart_login_confirmation_continue_as = R.string.com_facebook_smart_login_confirmation_continue_as;
    public static final int com_facebook_smart_login_confirmation_title = R.string.com_facebook_smart_login_confirmation_title;
    public static final int com_facebook_tooltip_default = R.string.com_facebook_tooltip_default;
    /**
     * Java forbids two fields of one name in a class, so each resource appears here at most once
     * under its own name; a second field for the same resource would need a different name.
     */
    public static final int common_code_share = R.string.common_code_share;
    public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
    public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
    public static final int common_google_play_services_install_text = R.string.common_google_play_services_install_text;
    public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
    public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
    public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
    public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
    public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
    public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
    public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
    public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;
    public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;
    public static final int common_open_on_phone = R.string.common_open_on_phone;
    public static final int common_signin_button_text = R.string.common_signin_button_text;
    public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
    /**
     * Entries from this class are ints, so they can be stored, compared or passed around freely;
     * the text is only produced when a Resources lookup is made through a Context.
     */
    public static final int default_notification_channel_name = R.string.default_notification_channel_name;
    public static final int download = R.string.download;
    public static final int enjoying = R.string.enjoying;
    public static final int enter_your_feedback_here = R.string.enter_your_feedback_here;
    public static final int error = R.string.error;
    public static final int evening = R.string.evening;
    public static final int get_help = R.string.get_help;
    public static final int give_feedback = R.string.give_feedback;
    public static final int got_it = R.string.got_it;
    public static final int install = R.string.install;
    public static final int later = R.string.later;
    public static final int like_this_app = R.string.like_this_app;
    public static final int messenger_send_button_text = R.string.messenger_send_button_text;
    public static final int more = R.string.more;
    public static final int morning = R.string.morning;
    public static final int night = R.string.night;
    public static final int no = R.string.no;
    public static final int no_thanks = R.string.no_thanks;
    public static final int noon = R.string.noon;
    public static final int not_enjoying = R.string.not_enjoying;
    /**
     * If a caller asks for an ID that the running package lacks, Resources.getString throws
     * Resources.NotFoundException; an ID taken from these fields comes from the build's own
     * R.string, so it names a resource that was present when the app was built.
     */
    public static final int offer_wall_promo_cta = R.string.offer_wall_promo_cta;
    public static final int offer_wall_promo_title = R.string.offer_wall_promo_title;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    /**
     * Entries whose names start with path_ are read the same way as the others; the class holds no
     * knowledge of the text's format, so any parsing of it belongs to the caller.
     */
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    public static final int photoshoot_past_memories_text_2 = R.string.photoshoot_past_memories_text_2;
    public static final int photoshoot_past_memories_title_2 = R.string.photoshoot_past_memories_title_2;
    public static final int please_rate = R.string.please_rate;
    public static final int please_rate_app = R.string.please_rate_app;
    public static final int please_rate_card = R.string.please_rate_card;
    public static final int rate = R.string.rate;
    public static final int rate_bad = R.string.rate_bad;
    public static final int rate_good = R.string.rate_good;
    public static final int rate_neutral = R.string.rate_neutral;
    public static final int remove_ads = R.string.remove_ads;
    public static final int remove_ads_message = R.string.remove_ads_message;
    /**
     * The six numbered entries are separate IDs; the numbers in the names set no order in code, so
     * a caller wanting them in sequence must list the fields itself.
     */
    public static final int s1 = R.string.s1;
    public static final int s2 = R.string.s2;
    public static final int s3 = R.string.s3;
    public static final int s4 = R.string.s4;
    public static final int s5 = R.string.s5;
    public static final int s6 = R.string.s6;
    /**
     * Renaming a field here changes only the name callers use; the ID value still comes from
     * R.string, keyed by the resource name, so the displayed text stays the same.
     */
    public static final int save_to_gallery = R.string.save_to_gallery;
    public static final int search_menu_title = R.string.search_menu_title;
    public static final int send_feedback = R.string.send_feedback;
    public static final int sponsored = R.string.sponsored;
    /**
     * An ID can also go to getText(int), which keeps any styling markup in the resource, while
     * getString(int) returns plain text; this class leaves that choice to the caller.
     */
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int sure = R.string.sure;
    public static final int tell_us_why = R.string.tell_us_why;
    public static final int thank_you = R.string.thank_you;
    /**
     * To add a string reference, add the string resource first so the build generates its R.string
     * field, then add a line of this same form next to this one.
     */
    public static final int will_you_rate_us_on_google_play = R.string.will_you_rate_us_on_google_play;
}
