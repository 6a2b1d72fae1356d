/*
 * Holds integer identifiers for views as public static final int fields, with the same layout as
 * the layout-identifier class beside it but a different upper half. Every value here starts with
 * 0x7f09, and the low halves rise in listing order from 0x0006 to 0x027e. Most fields are
 * compile-time constants that callers embed directly. Twenty-five are blank finals that the static
 * block at the end assigns, so code using them reads the field at run time. Reading one of those
 * triggers initialization of this class, while reading a constant field does not.
 */
package app.resources2;

/**
 * The class is final with an implicit public no-argument constructor. It keeps no per-instance
 * state, because every field is static.
 */
public final class ViewIds {
    /**
     * The first low half is 6 rather than 0, so 0x7f090000 through 0x7f090005 name nothing in this
     * class. Any reverse lookup from number to name must allow for values with no field.
     */
    public static final int action0 = 0x7f090006;
    public static final int action_bar = 0x7f090007;
    public static final int action_bar_activity_content = 0x7f090008;
    public static final int action_bar_container = 0x7f090009;
    public static final int action_bar_root = 0x7f09000a;
    public static final int action_bar_spinner = 0x7f09000b;
    public static final int action_bar_subtitle = 0x7f09000c;
    public static final int action_bar_title = 0x7f09000d;
    public static final int action_container = 0x7f09000e;
    public static final int action_context_bar = 0x7f09000f;
    public static final int action_divider = 0x7f090010;
    public static final int action_image = 0x7f090011;
    public static final int action_menu_divider = 0x7f090012;
    public static final int action_menu_presenter = 0x7f090013;
    public static final int action_mode_bar = 0x7f090014;
    public static final int action_mode_bar_stub = 0x7f090015;
    public static final int action_mode_close_button = 0x7f090016;
    public static final int action_text = 0x7f090017;
    public static final int actions = 0x7f090018;
    public static final int activity_chooser_view_content = 0x7f090019;
    public static final int ad_choices = 0x7f09001a;
    public static final int ad_cta = 0x7f09001b;
    /**
     * ad_cta is 0x1b and this is 0x1d, so 0x7f09001c is unnamed. Names, not arithmetic on
     * neighbours, must be used to reach an identifier.
     */
    public static final int ad_title = 0x7f09001d;
    /**
     * This is the first of the blank finals. It is assigned 0x7f09001e in the static block, which
     * fits between ad_title at 0x1d above and adchoices at 0x1f. Being non-constant, it cannot
     * appear as a switch case label or an annotation value.
     */
    public static final int ad_unit;
    public static final int adchoices;
    /**
     * The value ladder crosses between declarations and the static block: 0x1d is set here in the
     * listing, 0x1e and 0x1f in the block, and 0x20 on this line. A clash check for a new value
     * has to cover both places.
     */
    public static final int add = 0x7f090020;
    public static final int adjust_height = 0x7f090022;
    public static final int adjust_width = 0x7f090023;
    public static final int after_download_layout = 0x7f090024;
    public static final int alertTitle = 0x7f090028;
    public static final int always = 0x7f09002a;
    public static final int annotation_image = 0x7f09002c;
    public static final int annotation_text = 0x7f09002d;
    public static final int appButton = 0x7f09002e;
    public static final int appDesc = 0x7f09002f;
    public static final int appIcon = 0x7f090030;
    public static final int appImage = 0x7f090031;
    public static final int appLabel = 0x7f090032;
    public static final int appTitle = 0x7f090033;
    /**
     * The low half jumps from 0x33 (appTitle) to 0x39, which leaves five values unnamed here.
     */
    public static final int app_of_the_day_banner = 0x7f090039;
    public static final int async = 0x7f09003b;
    public static final int auto = 0x7f09003c;
    public static final int automatic = 0x7f09003d;
    public static final int backButton = 0x7f09003e;
    public static final int background = 0x7f090040;
    public static final int banner_marker = 0x7f090041;
    public static final int banner_marker_wrapper = 0x7f090042;
    public static final int before_download_layout = 0x7f090043;
    public static final int beginning = 0x7f090044;
    public static final int blocking = 0x7f090045;
    public static final int bottom = 0x7f090047;
    public static final int bottomsheet_content = 0x7f090048;
    public static final int bottomsheet_dialog = 0x7f090049;
    public static final int bottomsheet_icon = 0x7f09004a;
    public static final int bottomsheet_title = 0x7f09004b;
    public static final int bottomsheet_title_container = 0x7f09004c;
    public static final int box_count = 0x7f09004d;
    /**
     * The low half jumps from 0x4d to 0x58, the first wide gap in this class at ten unnamed
     * values.
     */
    public static final int button = 0x7f090058;
    public static final int buttonPanel = 0x7f090059;
    /**
     * The low half jumps from 0x59 to 0x62. The three declared cancel entries then run without a
     * break from 0x62 to 0x64.
     */
    public static final int cancel = 0x7f090062;
    public static final int cancel_action = 0x7f090063;
    public static final int cancel_button = 0x7f090064;
    public static final int cancel_download;
    public static final int cancel_preview;
    public static final int card_description;
    public static final int card_pack_restriction;
    public static final int card_status;
    public static final int cards_container;
    /**
     * Set here to 0x6b, directly after cards_container at 0x6a from the block. The declared and
     * assigned values meet without a gap.
     */
    public static final int center = 0x7f09006b;
    public static final int checkbox = 0x7f09006e;
    public static final int chronometer = 0x7f09006f;
    public static final int collapseActionView = 0x7f090074;
    public static final int com_facebook_body_frame = 0x7f09007a;
    public static final int com_facebook_button_xout = 0x7f09007b;
    public static final int com_facebook_device_auth_instructions = 0x7f09007c;
    public static final int com_facebook_fragment_container = 0x7f09007d;
    public static final int com_facebook_login_activity_progress_bar = 0x7f09007e;
    public static final int com_facebook_smart_instructions_0 = 0x7f09007f;
    public static final int com_facebook_smart_instructions_or = 0x7f090080;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f090081;
    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f090082;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f090083;
    public static final int confirmation_code = 0x7f090084;
    public static final int container = 0x7f090085;
    public static final int contentPanel = 0x7f090086;
    /**
     * Four blank finals follow, taking 0x88 through 0x8b. contentPanel above holds 0x86, so 0x87
     * is unnamed, and coordinator resumes the declared run at 0x8c.
     */
    public static final int content_pack_card_layout;
    public static final int content_pack_name;
    public static final int content_pack_preview_image;
    public static final int content_packs_header;
    public static final int coordinator = 0x7f09008c;
    public static final int createTestJson = 0x7f09008d;
    public static final int custom = 0x7f09008f;
    public static final int customPanel = 0x7f090090;
    public static final int dark = 0x7f090091;
    public static final int decor_content_parent = 0x7f090093;
    public static final int default_activity_button = 0x7f090094;
    public static final int description = 0x7f090095;
    public static final int design_bottom_sheet = 0x7f090096;
    /**
     * The same name exists in the layout-identifier class with value 0x7f0b0047. Here it is
     * 0x7f090097, so the two differ in the upper half (0x0b against 0x09). A caller must qualify
     * it with the intended class, because picking the wrong one passes a different number with no
     * compile error, since both are int.
     */
    public static final int design_menu_item_action_area = 0x7f090097;
    public static final int design_menu_item_action_area_stub = 0x7f090098;
    public static final int design_menu_item_text = 0x7f090099;
    public static final int design_navigation_view = 0x7f09009a;
    public static final int disableHome = 0x7f09009f;
    public static final int dismiss = 0x7f0900a0;
    public static final int display_always = 0x7f0900a1;
    public static final int download = 0x7f0900a2;
    public static final int download_btn = 0x7f0900a3;
    /**
     * This is assigned 0x7f0900a4 in the static block, which sits between download_btn at 0xa3 and
     * download_buttons at 0xa5. Three similar names hold three distinct values.
     */
    public static final int download_button;
    public static final int download_buttons = 0x7f0900a5;
    public static final int downloading = 0x7f0900a6;
    /**
     * Assigned 0xa7 in the block, directly after downloading at 0xa6.
     */
    public static final int downloading_progress_bar;
    public static final int edit_query = 0x7f0900ab;
    /**
     * Assigned 0xae in the block. edit_query above is 0xab and end below is 0xb0, so 0xac, 0xad
     * and 0xaf have no name here.
     */
    public static final int enable_notifications;
    public static final int end = 0x7f0900b0;
    public static final int end_padder = 0x7f0900b1;
    public static final int expand_activities_button = 0x7f0900b8;
    public static final int expanded_menu = 0x7f0900b9;
    /**
     * The low halves jump 0xb9, 0xc0, 0xc6, 0xd3 over these lines. Gaps of several values are
     * common, so the count of fields is not the distance between first and last value.
     */
    public static final int fill = 0x7f0900c0;
    public static final int fixed = 0x7f0900c6;
    public static final int forever = 0x7f0900d3;
    public static final int free = 0x7f0900d8;
    public static final int friend_picker_fragment = 0x7f0900d9;
    public static final int friend_picker_me = 0x7f0900da;
    public static final int fsImage = 0x7f0900db;
    public static final int ghost_view = 0x7f0900de;
    public static final int grid_container = 0x7f0900e4;
    public static final int gridview = 0x7f0900e5;
    public static final int home = 0x7f0900eb;
    public static final int homeAsUp = 0x7f0900ec;
    public static final int icon = 0x7f0900ed;
    public static final int icon_group = 0x7f0900ee;
    public static final int icon_only = 0x7f0900ef;
    public static final int ifRoom = 0x7f0900f0;
    public static final int image = 0x7f0900f1;
    public static final int image_view = 0x7f0900f8;
    public static final int img_rate_us_bad = 0x7f0900f9;
    public static final int info = 0x7f0900fa;
    public static final int inline = 0x7f0900fb;
    public static final int input = 0x7f0900fc;
    public static final int italic = 0x7f090100;
    public static final int item_ad_top = 0x7f090101;
    public static final int item_touch_helper_previous_elevation = 0x7f090105;
    /**
     * Assigned 0x106 in the block, directly after item_touch_helper_previous_elevation at 0x105.
     * large resumes at 0x109.
     */
    public static final int label;
    public static final int large = 0x7f090109;
    public static final int largeLabel = 0x7f09010a;
    public static final int laterButton = 0x7f09010b;
    public static final int layout_rate_bad = 0x7f09010c;
    public static final int layout_rate_good = 0x7f09010d;
    public static final int layout_rate_neutral = 0x7f09010e;
    public static final int left = 0x7f09010f;
    public static final int light = 0x7f090110;
    public static final int line1 = 0x7f090111;
    public static final int line3 = 0x7f090112;
    public static final int listMode = 0x7f090113;
    public static final int list_item = 0x7f090114;
    public static final int loading_message = 0x7f090116;
    public static final int loading_progress = 0x7f090117;
    public static final int loading_text = 0x7f090118;
    /**
     * Assigned 0x119 in the block after loading_text at 0x118. The next declared field jumps to
     * 0x126.
     */
    public static final int local_image_view;
    public static final int masked = 0x7f090126;
    public static final int maybeShowFSBtn = 0x7f090127;
    public static final int maybeShowOfferWallBtn = 0x7f090128;
    public static final int media_actions = 0x7f090129;
    public static final int message = 0x7f090137;
    public static final int message_text = 0x7f090138;
    public static final int messenger_send_button = 0x7f090139;
    public static final int middle = 0x7f09013a;
    public static final int mini = 0x7f09013b;
    /**
     * The low half jumps from 0x13b to 0x153, one of the widest gaps here at 23 unnamed values.
     */
    public static final int more = 0x7f090153;
    public static final int multiply = 0x7f09015b;
    public static final int name = 0x7f09015c;
    public static final int native_ad_body = 0x7f09015d;
    public static final int native_ad_call_to_action = 0x7f09015e;
    public static final int native_ad_container = 0x7f09015f;
    public static final int native_ad_icon = 0x7f090160;
    public static final int native_ad_media = 0x7f090161;
    public static final int native_ad_social_context = 0x7f090162;
    public static final int native_ad_title = 0x7f090163;
    public static final int native_ad_top = 0x7f090164;
    public static final int navigation_header_container = 0x7f090166;
    public static final int never = 0x7f090168;
    public static final int never_display = 0x7f090169;
    /**
     * Assigned 0x16a in the block, directly after never_display at 0x169.
     */
    public static final int new_tag_image_view;
    public static final int noButton = 0x7f09016e;
    public static final int none = 0x7f090170;
    public static final int normal = 0x7f090171;
    public static final int notNow = 0x7f090172;
    public static final int notification_background = 0x7f090173;
    public static final int notification_main_column = 0x7f090174;
    public static final int notification_main_column_container = 0x7f090175;
    public static final int ok_btn = 0x7f090177;
    /**
     * ok_btn above is 0x177 and this blank final becomes 0x178. The names differ by suffix only
     * and must not be swapped, because swapping them changes the number passed.
     */
    public static final int ok_button;
    public static final int open_graph = 0x7f09017a;
    public static final int overlay = 0x7f09017b;
    public static final int overlay_tip_close = 0x7f09017c;
    public static final int pack_description = 0x7f09017d;
    /**
     * Assigned 0x17e in the block, directly before pack_image at 0x17f.
     */
    public static final int pack_icon;
    public static final int pack_image = 0x7f09017f;
    public static final int page = 0x7f090180;
    public static final int palette_filters = 0x7f090183;
    /**
     * Assigned 0x187 in the block. palette_filters above is 0x183 and parallax below is 0x189.
     */
    public static final int palette_stickers_open_extensions;
    public static final int parallax = 0x7f090189;
    public static final int parentPanel = 0x7f09018a;
    public static final int parent_matrix = 0x7f09018b;
    public static final int pin = 0x7f09019d;
    public static final int please_plus_one = 0x7f0901a3;
    public static final int plus_one_button = 0x7f0901a7;
    public static final int preview = 0x7f0901af;
    public static final int preview_pack = 0x7f0901b0;
    /**
     * Assigned 0x1b1 in the block, between preview_pack at 0x1b0 and product_text at 0x1b2.
     */
    public static final int preview_progress_bar;
    public static final int product_text = 0x7f0901b2;
    /**
     * Assigned 0x1b4 in the block. The three progress entries that follow are set in declarations
     * at 0x1b7, 0x1b9 and 0x1ba.
     */
    public static final int progress_bar;
    public static final int progress_bar_progress = 0x7f0901b7;
    public static final int progress_circular = 0x7f0901b9;
    public static final int progress_horizontal = 0x7f0901ba;
    public static final int radio = 0x7f0901c5;
    public static final int rateButton = 0x7f0901c9;
    public static final int rate_dialog_title = 0x7f0901ca;
    public static final int right = 0x7f0901d6;
    public static final int right_icon = 0x7f0901d7;
    public static final int right_side = 0x7f0901d8;
    public static final int save_image_matrix = 0x7f0901d9;
    public static final int save_non_transition_alpha = 0x7f0901da;
    public static final int save_scale_type = 0x7f0901db;
    public static final int save_to_gallery_button = 0x7f0901dc;
    public static final int save_to_gallery_label = 0x7f0901dd;
    public static final int screen = 0x7f0901e4;
    public static final int scrollIndicatorDown = 0x7f0901e6;
    public static final int scrollIndicatorUp = 0x7f0901e7;
    public static final int scrollView = 0x7f0901e8;
    public static final int scrollable = 0x7f0901e9;
    public static final int search_badge = 0x7f0901ea;
    public static final int search_bar = 0x7f0901eb;
    public static final int search_button = 0x7f0901ec;
    public static final int search_close_btn = 0x7f0901ed;
    public static final int search_edit_frame = 0x7f0901ee;
    public static final int search_go_btn = 0x7f0901ef;
    public static final int search_mag_icon = 0x7f0901f0;
    public static final int search_plate = 0x7f0901f1;
    public static final int search_src_text = 0x7f0901f2;
    public static final int search_voice_btn = 0x7f0901f3;
    public static final int seek_bar = 0x7f0901fa;
    public static final int select_dialog_listview = 0x7f0901fc;
    public static final int selected = 0x7f0901fd;
    public static final int shortcut = 0x7f090201;
    public static final int show = 0x7f090202;
    public static final int showCustom = 0x7f090203;
    public static final int showFullScreen = 0x7f090204;
    public static final int showHome = 0x7f090205;
    public static final int showOfferWallBtn = 0x7f090206;
    public static final int showTitle = 0x7f090207;
    public static final int small = 0x7f09020c;
    public static final int smallLabel = 0x7f09020d;
    public static final int snackbar_action = 0x7f090212;
    public static final int snackbar_text = 0x7f090213;
    public static final int spacer = 0x7f090215;
    public static final int split_action_bar = 0x7f09021a;
    public static final int sponsored_ind = 0x7f09021b;
    public static final int src_atop = 0x7f09021c;
    public static final int src_in = 0x7f09021d;
    public static final int src_over = 0x7f09021e;
    public static final int standard = 0x7f09021f;
    public static final int stars = 0x7f090220;
    public static final int start = 0x7f090221;
    public static final int status_bar_latest_event_content = 0x7f090222;
    public static final int stickers_grid = 0x7f09022b;
    /**
     * These two blank finals take 0x22c and 0x22d in the block. Together with stickers_grid at
     * 0x22b and submenuarrow at 0x22e, they form an unbroken run of four.
     */
    public static final int stickers_grid_view_root;
    public static final int stickers_pager;
    public static final int submenuarrow = 0x7f09022e;
    public static final int submit_area = 0x7f09022f;
    public static final int tabMode = 0x7f090230;
    public static final int tag_transition_group = 0x7f090232;
    public static final int text = 0x7f090234;
    public static final int text2 = 0x7f090235;
    public static final int textSpacerNoButtons = 0x7f090236;
    public static final int textSpacerNoTitle = 0x7f090237;
    public static final int textView = 0x7f090238;
    public static final int textView1 = 0x7f090239;
    public static final int textView2 = 0x7f09023a;
    public static final int text_how_happy_with_app = 0x7f090245;
    public static final int text_input_password_toggle = 0x7f090248;
    public static final int textinput_counter = 0x7f09024a;
    public static final int textinput_error = 0x7f09024b;
    public static final int time = 0x7f090257;
    public static final int title = 0x7f090259;
    public static final int titleDividerNoCustom = 0x7f09025a;
    public static final int title_template = 0x7f09025c;
    public static final int toolbar = 0x7f09025d;
    public static final int top = 0x7f090260;
    public static final int topPanel = 0x7f090261;
    public static final int touch_outside = 0x7f090262;
    public static final int transition_current_scene = 0x7f090263;
    public static final int transition_layout_save = 0x7f090264;
    public static final int transition_position = 0x7f090265;
    public static final int transition_scene_layoutid_cache = 0x7f090266;
    public static final int transition_transform = 0x7f090267;
    public static final int uniform = 0x7f090269;
    public static final int unknown = 0x7f09026a;
    public static final int up = 0x7f09026b;
    public static final int useLogo = 0x7f09026c;
    public static final int user_thumbnail = 0x7f09026e;
    public static final int video_player = 0x7f090272;
    public static final int view_offset_helper = 0x7f090274;
    public static final int visible = 0x7f090276;
    public static final int wide = 0x7f09027c;
    public static final int withText = 0x7f09027d;
    /**
     * This is the highest value in the class: low half 0x27e, which is 638. Identifiers here
     * therefore fall between low halves 6 and 638, with gaps.
     */
    public static final int wrap_content = 0x7f09027e;

    static {
        // Runs once when the class is initialized, which happens before any outside read of these
        // blank finals completes, so callers never observe their default of 0. None of the
        // assignments reads another field, so reordering the lines changes nothing. The set of
        // names here must match the blank finals above one for one.
        ad_unit = 0x7f09001e;
        adchoices = 0x7f09001f;
        cancel_download = 0x7f090065;
        cancel_preview = 0x7f090066;
        card_description = 0x7f090067;
        card_pack_restriction = 0x7f090068;
        card_status = 0x7f090069;
        cards_container = 0x7f09006a;
        content_pack_card_layout = 0x7f090088;
        content_pack_name = 0x7f090089;
        content_pack_preview_image = 0x7f09008a;
        content_packs_header = 0x7f09008b;
        download_button = 0x7f0900a4;
        downloading_progress_bar = 0x7f0900a7;
        enable_notifications = 0x7f0900ae;
        label = 0x7f090106;
        local_image_view = 0x7f090119;
        new_tag_image_view = 0x7f09016a;
        ok_button = 0x7f090178;
        pack_icon = 0x7f09017e;
        palette_stickers_open_extensions = 0x7f090187;
        preview_progress_bar = 0x7f0901b1;
        progress_bar = 0x7f0901b4;
        stickers_grid_view_root = 0x7f09022c;
        // This is the last assignment, 0x22d. A blank final added above without a matching line
        // here would be a compile error, because Java requires every static blank final to be
        // definitely assigned by the end of class initialization.
        stickers_pager = 0x7f09022d;
    }
}
