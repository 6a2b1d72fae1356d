/*
 * Holds named int identifiers as public static final fields, so other code can refer to an item by
 * name instead of by a raw number. The fields are declared in ascending name order, comparing
 * character codes, and their values rise with that order from 2131296262 to 2131296894. All values
 * are distinct and all are above every value in DrawableIds. Most are compile-time constants; the
 * rest are blank finals that the static block at the end sets during class initialization, so the
 * two kinds differ in where they may be used and when a change takes effect.
 */
package app.resources;

/**
 * Java supplies a public no-argument constructor because none is declared, but an instance adds
 * nothing since every member is static. Being final, the class cannot be subclassed, so no subtype
 * can hide a field behind another value.
 */
public final class ViewIds
{
  /**
   * Lowest value here, 2131296262, which exceeds DrawableIds' highest (2131231403) by 64859. The
   * two classes' ranges therefore do not overlap, and a value alone tells which class it came
   * from.
   */
  public static final int action0                                     = 2131296262;
  public static final int action_bar                                  = 2131296263;
  public static final int action_bar_activity_content                 = 2131296264;
  public static final int action_bar_container                        = 2131296265;
  public static final int action_bar_root                             = 2131296266;
  public static final int action_bar_spinner                          = 2131296267;
  public static final int action_bar_subtitle                         = 2131296268;
  public static final int action_bar_title                            = 2131296269;
  public static final int action_container                            = 2131296270;
  public static final int action_context_bar                          = 2131296271;
  public static final int action_divider                              = 2131296272;
  public static final int action_image                                = 2131296273;
  public static final int action_menu_divider                         = 2131296274;
  public static final int action_menu_presenter                       = 2131296275;
  public static final int action_mode_bar                             = 2131296276;
  public static final int action_mode_bar_stub                        = 2131296277;
  public static final int action_mode_close_button                    = 2131296278;
  public static final int action_text                                 = 2131296279;
  /**
   * actions comes after action_text because names sort by character code, and the underscore (95)
   * precedes s (115). 2131296279 and 2131296280 are adjacent, so a new name sorting between these
   * two would have no free value that keeps the ascending order.
   */
  public static final int actions                                      = 2131296280;
  public static final int activity_chooser_view_content               = 2131296281;
  /**
   * The value jumps from 2131296281 to 2131296288, a difference of 7, leaving six integers with no
   * name in this class.
   */
  public static final int add                                         = 2131296288;
  public static final int adjust_height                               = 2131296290;
  public static final int adjust_width                                = 2131296291;
  public static final int alertTitle                                  = 2131296296;
  public static final int always                                      = 2131296298;
  /**
   * First of the blank finals. This field and annotation_text get 2131296300 and 2131296301 in the
   * static block, which places them between always (2131296298) and appIcon (2131296304).
   */
  public static final int annotation_image;
  public static final int annotation_text;
  public static final int appIcon;
  public static final int appLabel;
  public static final int async                                       = 2131296315;
  public static final int auto                                        = 2131296316;
  public static final int automatic                                   = 2131296317;
  /**
   * Set to 2131296320 in the static block. Because it is not a constant expression it cannot be a
   * switch case label or an annotation element value, while bottom below can.
   */
  public static final int background;
  public static final int beginning                                   = 2131296324;
  public static final int blocking                                    = 2131296325;
  public static final int bottom                                      = 2131296327;
  /**
   * Constants and blank finals interleave. Of the five bottomsheet_ fields only bottomsheet_dialog
   * has an inline value (2131296329); the static block fills the other four, so the run from
   * 2131296328 to 2131296332 has no gap.
   */
  public static final int bottomsheet_content;
  public static final int bottomsheet_dialog                          = 2131296329;
  public static final int bottomsheet_icon;
  public static final int bottomsheet_title;
  public static final int bottomsheet_title_container;
  public static final int box_count                                   = 2131296333;
  public static final int button                                      = 2131296344;
  public static final int buttonPanel                                 = 2131296345;
  public static final int cancel_action                               = 2131296355;
  public static final int cancel_button                               = 2131296356;
  public static final int center                                      = 2131296363;
  public static final int checkbox                                    = 2131296366;
  public static final int chronometer                                 = 2131296367;
  public static final int collapseActionView                          = 2131296372;
  /**
   * Ten fields with one prefix span 2131296378 to 2131296387 without a break. The two longest
   * names break the column alignment, which has no effect on their values.
   */
  public static final int com_facebook_body_frame                     = 2131296378;
  public static final int com_facebook_button_xout                    = 2131296379;
  public static final int com_facebook_device_auth_instructions       = 2131296380;
  public static final int com_facebook_fragment_container             = 2131296381;
  public static final int com_facebook_login_activity_progress_bar    = 2131296382;
  public static final int com_facebook_smart_instructions_0           = 2131296383;
  public static final int com_facebook_smart_instructions_or          = 2131296384;
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296385;
  public static final int com_facebook_tooltip_bubble_view_text_body  = 2131296386;
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296387;
  public static final int confirmation_code                           = 2131296388;
  public static final int container                                   = 2131296389;
  public static final int contentPanel                                = 2131296390;
  public static final int coordinator                                 = 2131296396;
  public static final int custom                                      = 2131296399;
  public static final int customPanel                                 = 2131296400;
  public static final int dark                                        = 2131296401;
  public static final int decor_content_parent                        = 2131296403;
  public static final int default_activity_button                     = 2131296404;
  /**
   * Set to 2131296405 in the static block, one below design_bottom_sheet, so ordering by value
   * still matches ordering by name.
   */
  public static final int description;
  public static final int design_bottom_sheet                         = 2131296406;
  public static final int design_menu_item_action_area                = 2131296407;
  public static final int design_menu_item_action_area_stub           = 2131296408;
  public static final int design_menu_item_text                       = 2131296409;
  public static final int design_navigation_view                      = 2131296410;
  public static final int disableHome                                 = 2131296415;
  public static final int dismiss                                     = 2131296416;
  public static final int display_always                              = 2131296417;
  public static final int edit_query                                  = 2131296427;
  public static final int end                                         = 2131296432;
  public static final int end_padder                                  = 2131296433;
  public static final int expand_activities_button                    = 2131296440;
  public static final int expanded_menu                               = 2131296441;
  public static final int fill                                        = 2131296448;
  public static final int fixed                                       = 2131296454;
  public static final int forever                                     = 2131296467;
  public static final int ghost_view                                  = 2131296478;
  public static final int grid_container                              = 2131296484;
  public static final int home                                        = 2131296491;
  public static final int homeAsUp                                    = 2131296492;
  /**
   * home, homeAsUp, icon, icon_group, icon_only, ifRoom and image form a run from 2131296491 to
   * 2131296497. Within it only icon (2131296493) and image (2131296497) are blank finals.
   */
  public static final int icon;
  public static final int icon_group                                  = 2131296494;
  public static final int icon_only                                   = 2131296495;
  public static final int ifRoom                                      = 2131296496;
  public static final int image;
  /**
   * A compile-time constant (2131296505), while the layout_rate_ fields further down are blank
   * finals. Whether a field is inline or set in the static block is decided field by field, not by
   * name group.
   */
  public static final int img_rate_us_bad                             = 2131296505;
  public static final int info                                        = 2131296506;
  public static final int inline                                      = 2131296507;
  public static final int input;
  public static final int italic                                      = 2131296512;
  public static final int item_touch_helper_previous_elevation        = 2131296517;
  public static final int large                                       = 2131296521;
  public static final int largeLabel                                  = 2131296522;
  /**
   * laterButton, the three layout_rate_ fields, noButton and rateButton are all blank finals. Code
   * that dispatches on one of these ids cannot name them in switch case labels and has to compare
   * the values with if/else.
   */
  public static final int laterButton;
  /**
   * After initialization these three hold 2131296524, 2131296525 and 2131296526. They sit between
   * laterButton (2131296523) and left (2131296527) with no gap.
   */
  public static final int layout_rate_bad;
  public static final int layout_rate_good;
  public static final int layout_rate_neutral;
  public static final int left                                        = 2131296527;
  public static final int light                                       = 2131296528;
  public static final int line1                                       = 2131296529;
  public static final int line3                                       = 2131296530;
  public static final int listMode                                    = 2131296531;
  public static final int list_item                                   = 2131296532;
  public static final int masked                                      = 2131296550;
  public static final int media_actions                               = 2131296553;
  public static final int message                                     = 2131296567;
  public static final int message_text                                = 2131296568;
  public static final int messenger_send_button                       = 2131296569;
  public static final int middle                                      = 2131296570;
  public static final int mini                                        = 2131296571;
  /**
   * Gets 2131296595 in the static block. Its neighbours are mini at 2131296571 and multiply at
   * 2131296603, differences of 24 and 8.
   */
  public static final int more;
  public static final int multiply                                    = 2131296603;
  public static final int name;
  public static final int navigation_header_container                  = 2131296614;
  public static final int never                                       = 2131296616;
  public static final int never_display                               = 2131296617;
  /**
   * Gets 2131296622 at initialization. never_display above holds 2131296617 and none below holds
   * 2131296624.
   */
  public static final int noButton;
  public static final int none                                        = 2131296624;
  public static final int normal                                      = 2131296625;
  public static final int notification_background                     = 2131296627;
  public static final int notification_main_column                    = 2131296628;
  public static final int notification_main_column_container          = 2131296629;
  public static final int open_graph                                  = 2131296634;
  /**
   * overlay and overlay_tip_close get consecutive values, 2131296635 and 2131296636, directly
   * after open_graph at 2131296634.
   */
  public static final int overlay;
  public static final int overlay_tip_close;
  public static final int page                                        = 2131296640;
  public static final int parallax                                    = 2131296649;
  public static final int parentPanel                                 = 2131296650;
  public static final int parent_matrix                               = 2131296651;
  public static final int pin                                         = 2131296669;
  public static final int progress_bar                                = 2131296692;
  public static final int progress_circular                           = 2131296697;
  public static final int progress_horizontal                         = 2131296698;
  public static final int radio                                       = 2131296709;
  public static final int rateButton;
  public static final int rate_dialog_title                           = 2131296714;
  public static final int right                                       = 2131296726;
  public static final int right_icon                                  = 2131296727;
  public static final int right_side                                  = 2131296728;
  public static final int save_image_matrix                           = 2131296729;
  public static final int save_non_transition_alpha                   = 2131296730;
  public static final int save_scale_type                             = 2131296731;
  public static final int save_to_gallery_button                      = 2131296732;
  public static final int save_to_gallery_label                       = 2131296733;
  public static final int screen                                      = 2131296740;
  public static final int scrollIndicatorDown                         = 2131296742;
  public static final int scrollIndicatorUp                           = 2131296743;
  public static final int scrollView                                  = 2131296744;
  public static final int scrollable                                  = 2131296745;
  public static final int search_badge                                = 2131296746;
  public static final int search_bar                                  = 2131296747;
  public static final int search_button                               = 2131296748;
  public static final int search_close_btn                            = 2131296749;
  public static final int search_edit_frame                           = 2131296750;
  public static final int search_go_btn                               = 2131296751;
  public static final int search_mag_icon                             = 2131296752;
  public static final int search_plate                                = 2131296753;
  public static final int search_src_text                             = 2131296754;
  public static final int search_voice_btn                            = 2131296755;
  public static final int seek_bar                                    = 2131296762;
  public static final int select_dialog_listview                      = 2131296764;
  /**
   * Holds 2131296765, one above select_dialog_listview. That name sorts first because the
   * underscore in "select_" comes before the e in "selected".
   */
  public static final int selected;
  public static final int shortcut                                    = 2131296769;
  public static final int showCustom                                  = 2131296771;
  public static final int showHome                                    = 2131296773;
  public static final int showTitle                                   = 2131296775;
  public static final int small                                       = 2131296780;
  public static final int smallLabel                                  = 2131296781;
  public static final int snackbar_action                             = 2131296786;
  public static final int snackbar_text                               = 2131296787;
  public static final int spacer                                      = 2131296789;
  public static final int split_action_bar                            = 2131296794;
  public static final int src_atop                                    = 2131296796;
  public static final int src_in                                      = 2131296797;
  public static final int src_over                                    = 2131296798;
  public static final int standard                                    = 2131296799;
  public static final int start                                       = 2131296801;
  public static final int status_bar_latest_event_content             = 2131296802;
  public static final int submenuarrow                                = 2131296814;
  public static final int submit_area                                 = 2131296815;
  public static final int tabMode                                     = 2131296816;
  public static final int tag_transition_group                        = 2131296818;
  /**
   * text gets 2131296820 from the static block, while text2 is the constant 2131296821. A caller
   * reads text from this class at run time, whereas the compiler copies text2's value into the
   * caller's code.
   */
  public static final int text;
  public static final int text2                                       = 2131296821;
  public static final int textSpacerNoButtons                         = 2131296822;
  public static final int textSpacerNoTitle                           = 2131296823;
  public static final int text_how_happy_with_app;
  public static final int text_input_password_toggle                  = 2131296840;
  public static final int textinput_counter                           = 2131296842;
  public static final int textinput_error                             = 2131296843;
  public static final int time                                        = 2131296855;
  /**
   * Gets 2131296857, one below titleDividerNoCustom. Like every blank final it holds the default 0
   * until the static block assigns it, and that block completes before code outside the class can
   * read it.
   */
  public static final int title;
  public static final int titleDividerNoCustom                        = 2131296858;
  public static final int title_template                              = 2131296860;
  public static final int toolbar                                     = 2131296861;
  public static final int top                                         = 2131296864;
  public static final int topPanel                                    = 2131296865;
  public static final int touch_outside                               = 2131296866;
  public static final int transition_current_scene                    = 2131296867;
  public static final int transition_layout_save                      = 2131296868;
  public static final int transition_position                         = 2131296869;
  public static final int transition_scene_layoutid_cache             = 2131296870;
  public static final int transition_transform                        = 2131296871;
  public static final int uniform                                     = 2131296873;
  public static final int unknown                                     = 2131296874;
  public static final int up                                          = 2131296875;
  public static final int useLogo                                     = 2131296876;
  public static final int view_offset_helper                          = 2131296884;
  public static final int visible                                     = 2131296886;
  public static final int wide                                        = 2131296892;
  public static final int withText                                    = 2131296893;
  /**
   * Highest value in the class. The span from 2131296262 is 632, but many integers inside it carry
   * no name, so the bounds say nothing about how many fields exist.
   */
  public static final int wrap_content                                = 2131296894;

  // Assigned here rather than inline, so these are not compile-time constants
  static
  {
    // Runs once, during class initialization, triggered by the first read of any blank final here.
    // Each field must be assigned exactly once: leaving one out or assigning it twice is a compile
    // error.
    annotation_image = 2131296300;
    annotation_text = 2131296301;
    appIcon = 2131296304;
    appLabel = 2131296306;
    background = 2131296320;
    bottomsheet_content = 2131296328;
    bottomsheet_icon = 2131296330;
    bottomsheet_title = 2131296331;
    bottomsheet_title_container = 2131296332;
    description = 2131296405;
    icon = 2131296493;
    image = 2131296497;
    input = 2131296508;
    laterButton = 2131296523;
    layout_rate_bad = 2131296524;
    layout_rate_good = 2131296525;
    layout_rate_neutral = 2131296526;
    more = 2131296595;
    name = 2131296604;
    noButton = 2131296622;
    overlay = 2131296635;
    overlay_tip_close = 2131296636;
    rateButton = 2131296713;
    selected = 2131296765;
    // A change to a value in this block reaches every reader without recompiling them, because no
    // caller holds a copy. Changing an inline value such as toolbar's only takes effect in classes
    // that are recompiled.
    text = 2131296820;
    text_how_happy_with_app = 2131296837;
    title = 2131296857;
  }
}
