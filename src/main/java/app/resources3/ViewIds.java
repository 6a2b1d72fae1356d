/*
 * Declares a holder of named int constants with no behaviour: other code reads a field such as
 * ViewIds.action_bar to get a fixed number. Each field is set in one of two ways. Some have an
 * inline literal initializer; others are declared blank and assigned inside a static block. That
 * choice decides whether callers get the number copied in at compile time or read it from this
 * class at run time. Each value is larger than the one declared before it, so no two fields share
 * a number, but the sequence has gaps.
 */
package app.resources3;

/**
 * Being final, the class cannot be extended. Every member is a public static final int, so nothing
 * here holds changing state and callers need no instance to read a value.
 */
public final class ViewIds {

	/**
	 * A field initialized with a literal like this is a constant variable. javac copies 2131296262
	 * straight into each class that reads it, so editing the number here leaves already compiled
	 * callers holding the old value until they are rebuilt. Such fields may also appear as case
	 * labels in a switch statement, and reading one does not cause ViewIds to be initialized.
	 */
	public static final int action0 = 2131296262;
	public static final int action_bar = 2131296263;
	public static final int action_bar_activity_content = 2131296264;
	public static final int action_bar_container = 2131296265;
	public static final int action_bar_root = 2131296266;
	public static final int action_bar_spinner = 2131296267;
	public static final int action_bar_subtitle = 2131296268;
	public static final int action_bar_title = 2131296269;
	public static final int action_container = 2131296270;
	public static final int action_context_bar = 2131296271;
	public static final int action_divider = 2131296272;
	public static final int action_image = 2131296273;
	public static final int action_menu_divider = 2131296274;
	public static final int action_menu_presenter = 2131296275;
	public static final int action_mode_bar = 2131296276;
	public static final int action_mode_bar_stub = 2131296277;
	public static final int action_mode_close_button = 2131296278;
	public static final int action_text = 2131296279;
	public static final int actions = 2131296280;
	public static final int activity_chooser_view_content = 2131296281;
	public static final int ad_choices = 2131296282;
	public static final int ad_cta = 2131296283;
	/**
	 * Declared without an initializer, this is a blank final and not a constant variable, even
	 * though the static block gives it a literal. Code that reads ViewIds.ad_placeholder loads the
	 * value from this class at run time. The name cannot be a case label: case ViewIds.ad_cta
	 * compiles, but case ViewIds.ad_placeholder is rejected as not a constant expression.
	 */
	public static final int ad_placeholder;
	static {
		// The static block runs once, when the class is first initialized. Java requires a blank
		// static final to be assigned exactly once by the end of class initialization, so removing
		// this assignment or adding a second one fails to compile.
		ad_placeholder = 2131296284;
	}
	public static final int ad_title = 2131296285;
	public static final int ad_unit = 2131296286;
	public static final int adchoices = 2131296287;
	public static final int add = 2131296288;
	/**
	 * Reading this field, unlike reading an inline constant such as add, triggers initialization
	 * of ViewIds if that has not happened yet. Initialization runs every static initializer in the
	 * class in textual order.
	 */
	public static final int add_more_fonts;
	static {
		add_more_fonts = 2131296289;
	}
	public static final int adjust_height = 2131296290;
	public static final int adjust_width = 2131296291;
	public static final int after_download_layout = 2131296292;
	/**
	 * after_game_layout holds 2131296293 and after_quiz holds 2131296295, so 2131296294 belongs to
	 * no field here. Code must not treat the values as a dense range or derive one field from
	 * another by adding an offset.
	 */
	public static final int after_game_layout;
	static {
		after_game_layout = 2131296293;
	}
	public static final int after_quiz;
	static {
		after_quiz = 2131296295;
	}
	public static final int alertTitle = 2131296296;
	/**
	 * 2131296297 is skipped between alertTitle and always, another gap in the sequence.
	 */
	public static final int always = 2131296298;
	public static final int animated_transition_image;
	static {
		animated_transition_image = 2131296299;
	}
	public static final int annotation_image = 2131296300;
	public static final int annotation_text = 2131296301;
	public static final int appButton = 2131296302;
	public static final int appDesc = 2131296303;
	public static final int appIcon = 2131296304;
	public static final int appImage = 2131296305;
	public static final int appLabel = 2131296306;
	public static final int appTitle = 2131296307;
	public static final int app_icon_preferred_share_app;
	static {
		app_icon_preferred_share_app = 2131296308;
	}
	public static final int app_icon_view;
	static {
		app_icon_view = 2131296309;
	}
	public static final int app_image_view;
	static {
		app_image_view = 2131296310;
	}
	public static final int app_label_preferred_share_app;
	static {
		app_label_preferred_share_app = 2131296311;
	}
	public static final int app_name_view;
	static {
		app_name_view = 2131296312;
	}
	/**
	 * This is a compile-time constant even though it sits between two block-assigned fields. The
	 * form is chosen field by field, not by name prefix, so check each declaration before using a
	 * name in a switch.
	 */
	public static final int app_of_the_day_banner = 2131296313;
	public static final int app_slogan_view;
	static {
		app_slogan_view = 2131296314;
	}
	public static final int async = 2131296315;
	public static final int auto = 2131296316;
	public static final int automatic = 2131296317;
	public static final int backButton = 2131296318;
	public static final int background = 2131296320;
	public static final int banner_marker = 2131296321;
	public static final int banner_marker_wrapper = 2131296322;
	public static final int before_download_layout = 2131296323;
	public static final int beginning = 2131296324;
	public static final int blocking = 2131296325;
	public static final int blur_strength = 2131296326;
	public static final int bottom = 2131296327;
	public static final int bottomsheet_content = 2131296328;
	public static final int bottomsheet_dialog = 2131296329;
	public static final int bottomsheet_icon = 2131296330;
	public static final int bottomsheet_title = 2131296331;
	public static final int bottomsheet_title_container = 2131296332;
	public static final int box_count = 2131296333;
	public static final int brush_blur1;
	static {
		brush_blur1 = 2131296334;
	}
	public static final int brush_blur2;
	static {
		brush_blur2 = 2131296335;
	}
	public static final int brush_circle;
	static {
		brush_circle = 2131296336;
	}
	public static final int brush_diag1;
	static {
		brush_diag1 = 2131296337;
	}
	public static final int brush_radius;
	static {
		brush_radius = 2131296338;
	}
	public static final int bubble_color;
	static {
		bubble_color = 2131296339;
	}
	public static final int bubble_stroke_color;
	static {
		bubble_stroke_color = 2131296340;
	}
	public static final int bubble_width;
	static {
		bubble_width = 2131296341;
	}
	public static final int bubbles_grid = 2131296342;
	public static final int build_info;
	static {
		build_info = 2131296343;
	}
	public static final int button = 2131296344;
	public static final int buttonPanel = 2131296345;
	public static final int button_back = 2131296346;
	/**
	 * button_back holds 2131296346 and button_mirror_h holds 2131296350, so three values in
	 * between are unassigned.
	 */
	public static final int button_mirror_h = 2131296350;
	public static final int button_mirror_v = 2131296351;
	public static final int button_rotate_clockwise = 2131296352;
	/**
	 * Static blocks run in the order they appear, interleaved with the inline initializers. Since
	 * each block here assigns only a literal, that order cannot change any value. A static
	 * initializer added to this class that read a block-assigned field through the class name,
	 * such as ViewIds.cancel, before that field's block had run would see 0.
	 */
	public static final int cancel;
	static {
		cancel = 2131296354;
	}
	public static final int cancel_action = 2131296355;
	public static final int cancel_button = 2131296356;
	public static final int cancel_download = 2131296357;
	public static final int cancel_preview = 2131296358;
	public static final int card_description = 2131296359;
	public static final int card_pack_restriction = 2131296360;
	public static final int card_status = 2131296361;
	public static final int cards_container = 2131296362;
	public static final int center = 2131296363;
	public static final int checkbox = 2131296366;
	public static final int chronometer = 2131296367;
	public static final int clear_query = 2131296368;
	public static final int click_layer;
	static {
		click_layer = 2131296369;
	}
	public static final int collapseActionView = 2131296372;
	public static final int color;
	static {
		color = 2131296373;
	}
	public static final int color_and_opacity_bar;
	static {
		color_and_opacity_bar = 2131296374;
	}
	public static final int color_button;
	static {
		color_button = 2131296375;
	}
	public static final int color_intensity;
	static {
		color_intensity = 2131296376;
	}
	public static final int color_intensity_label;
	static {
		color_intensity_label = 2131296377;
	}
	/**
	 * These ten fields take ten consecutive values, 2131296378 through 2131296387, and all are
	 * inline constants.
	 */
	public static final int com_facebook_body_frame = 2131296378;
	public static final int com_facebook_button_xout = 2131296379;
	public static final int com_facebook_device_auth_instructions = 2131296380;
	public static final int com_facebook_fragment_container = 2131296381;
	public static final int com_facebook_login_activity_progress_bar = 2131296382;
	public static final int com_facebook_smart_instructions_0 = 2131296383;
	public static final int com_facebook_smart_instructions_or = 2131296384;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296385;
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131296386;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296387;
	public static final int confirmation_code = 2131296388;
	public static final int container = 2131296389;
	public static final int contentPanel = 2131296390;
	public static final int content_grid_view_container;
	static {
		content_grid_view_container = 2131296391;
	}
	public static final int content_pack_card_layout = 2131296392;
	public static final int content_pack_name = 2131296393;
	public static final int content_pack_preview_image = 2131296394;
	public static final int content_packs_header = 2131296395;
	public static final int coordinator = 2131296396;
	public static final int createTestJson = 2131296397;
	public static final int credits;
	static {
		credits = 2131296398;
	}
	public static final int custom = 2131296399;
	public static final int customPanel = 2131296400;
	public static final int dark = 2131296401;
	public static final int debug_btn = 2131296402;
	public static final int decor_content_parent = 2131296403;
	public static final int default_activity_button = 2131296404;
	public static final int description = 2131296405;
	public static final int design_bottom_sheet = 2131296406;
	public static final int design_menu_item_action_area = 2131296407;
	public static final int design_menu_item_action_area_stub = 2131296408;
	public static final int design_menu_item_text = 2131296409;
	public static final int design_navigation_view = 2131296410;
	public static final int dialog_menu_container;
	static {
		dialog_menu_container = 2131296411;
	}
	public static final int diffs_hint;
	static {
		diffs_hint = 2131296412;
	}
	public static final int diffs_textview;
	static {
		diffs_textview = 2131296413;
	}
	public static final int disableHome = 2131296415;
	public static final int dismiss = 2131296416;
	public static final int display_always = 2131296417;
	public static final int download;
	static {
		download = 2131296418;
	}
	public static final int download_btn = 2131296419;
	public static final int download_button = 2131296420;
	public static final int download_buttons = 2131296421;
	public static final int downloading = 2131296422;
	public static final int downloading_progress_bar = 2131296423;
	public static final int drawer_layout;
	static {
		drawer_layout = 2131296424;
	}
	public static final int drawer_photography_suite = 2131296425;
	public static final int editText;
	static {
		editText = 2131296426;
	}
	public static final int edit_query = 2131296427;
	public static final int editor_view;
	static {
		editor_view = 2131296428;
	}
	public static final int enable_notifications;
	static {
		enable_notifications = 2131296430;
	}
	public static final int enable_notifications_row;
	static {
		enable_notifications_row = 2131296431;
	}
	public static final int end = 2131296432;
	public static final int end_padder = 2131296433;
	public static final int end_screen_score;
	static {
		end_screen_score = 2131296434;
	}
	/**
	 * 2131296435 and 2131296436 are skipped between end_screen_score and error.
	 */
	public static final int error = 2131296437;
	public static final int error_message = 2131296438;
	public static final int expand_activities_button = 2131296440;
	public static final int expanded_menu = 2131296441;
	public static final int fab_container;
	static {
		fab_container = 2131296442;
	}
	public static final int factor;
	static {
		factor = 2131296443;
	}
	public static final int fb_invite_layout;
	static {
		fb_invite_layout = 2131296444;
	}
	public static final int fb_share_icon;
	static {
		fb_share_icon = 2131296445;
	}
	public static final int fb_share_name;
	static {
		fb_share_name = 2131296446;
	}
	public static final int fill = 2131296448;
	/**
	 * fill holds 2131296448 and filter holds 2131296451, leaving two values unassigned between
	 * them.
	 */
	public static final int filter = 2131296451;
	public static final int filter_alpha;
	static {
		filter_alpha = 2131296452;
	}
	public static final int first_group = 2131296453;
	public static final int fixed = 2131296454;
	public static final int font_filter_subset = 2131296455;
	public static final int font_filter_text = 2131296456;
	public static final int font_filter_text_clear = 2131296457;
	public static final int font_image = 2131296458;
	public static final int font_image_progress_bar = 2131296459;
	public static final int font_listview;
	static {
		font_listview = 2131296460;
	}
	public static final int font_row_selected;
	static {
		font_row_selected = 2131296461;
	}
	public static final int font_row_text = 2131296462;
	public static final int font_row_text_view;
	static {
		font_row_text_view = 2131296463;
	}
	public static final int fonts_bold_button;
	static {
		fonts_bold_button = 2131296464;
	}
	public static final int fonts_done_button;
	static {
		fonts_done_button = 2131296465;
	}
	public static final int fonts_italic_button;
	static {
		fonts_italic_button = 2131296466;
	}
	public static final int forever = 2131296467;
	public static final int fragment_container_discover;
	static {
		fragment_container_discover = 2131296468;
	}
	public static final int fragment_container_editor;
	static {
		fragment_container_editor = 2131296469;
	}
	public static final int free = 2131296472;
	public static final int friend_picker_fragment = 2131296473;
	public static final int friend_picker_me = 2131296474;
	public static final int fsImage = 2131296475;
	public static final int gameLayout;
	static {
		gameLayout = 2131296476;
	}
	public static final int general_share_layout;
	static {
		general_share_layout = 2131296477;
	}
	public static final int ghost_view = 2131296478;
	public static final int google_invite_icon = 2131296479;
	public static final int google_invite_layout;
	static {
		google_invite_layout = 2131296480;
	}
	public static final int google_invite_name = 2131296481;
	public static final int google_photos_button = 2131296482;
	public static final int google_photos_button_icon = 2131296483;
	public static final int grid_container = 2131296484;
	public static final int gridview = 2131296485;
	public static final int header = 2131296486;
	public static final int help_close;
	static {
		help_close = 2131296487;
	}
	public static final int help_page_indicator;
	static {
		help_page_indicator = 2131296488;
	}
	public static final int help_pager;
	static {
		help_pager = 2131296489;
	}
	public static final int help_pager_container;
	static {
		help_pager_container = 2131296490;
	}
	public static final int home = 2131296491;
	public static final int homeAsUp = 2131296492;
	public static final int icon;
	static {
		icon = 2131296493;
	}
	public static final int icon_group = 2131296494;
	public static final int icon_only = 2131296495;
	public static final int ifRoom = 2131296496;
	public static final int image;
	static {
		image = 2131296497;
	}
	public static final int image1;
	static {
		image1 = 2131296498;
	}
	public static final int image2;
	static {
		image2 = 2131296499;
	}
	public static final int image_color_picker;
	static {
		image_color_picker = 2131296500;
	}
	public static final int image_load_failed;
	static {
		image_load_failed = 2131296501;
	}
	public static final int image_load_progress;
	static {
		image_load_progress = 2131296502;
	}
	public static final int image_overlay = 2131296503;
	public static final int image_view = 2131296504;
	public static final int img_rate_us_bad = 2131296505;
	public static final int info = 2131296506;
	public static final int inline = 2131296507;
	public static final int input = 2131296508;
	/**
	 * intensity_label and intensity_value take the adjacent values 2131296509 and 2131296510, and
	 * both are assigned in static blocks.
	 */
	public static final int intensity_label;
	static {
		intensity_label = 2131296509;
	}
	public static final int intensity_value;
	static {
		intensity_value = 2131296510;
	}
	public static final int is_selected = 2131296511;
	public static final int italic = 2131296512;
	public static final int item_ad_top = 2131296513;
	public static final int item_icon;
	static {
		item_icon = 2131296514;
	}
	/**
	 * item_icon holds 2131296514 and item_text holds 2131296516, so 2131296515 is not used by any
	 * field here.
	 */
	public static final int item_text;
	static {
		item_text = 2131296516;
	}
	public static final int item_touch_helper_previous_elevation = 2131296517;
	public static final int label = 2131296518;
	public static final int large = 2131296521;
	public static final int largeLabel = 2131296522;
	public static final int laterButton = 2131296523;
	public static final int layout_rate_bad = 2131296524;
	public static final int layout_rate_good = 2131296525;
	public static final int layout_rate_neutral = 2131296526;
	public static final int left = 2131296527;
	public static final int light = 2131296528;
	public static final int line1 = 2131296529;
	public static final int line3 = 2131296530;
	public static final int listMode = 2131296531;
	public static final int list_item = 2131296532;
	public static final int loading;
	static {
		loading = 2131296533;
	}
	public static final int loading_message = 2131296534;
	public static final int loading_progress = 2131296535;
	public static final int loading_text = 2131296536;
	public static final int local_image_view = 2131296537;
	public static final int login = 2131296538;
	public static final int main_content_container;
	static {
		main_content_container = 2131296539;
	}
	public static final int main_diffgame;
	static {
		main_diffgame = 2131296540;
	}
	public static final int main_quiz;
	static {
		main_quiz = 2131296543;
	}
	public static final int main_toolbar;
	static {
		main_toolbar = 2131296544;
	}
	public static final int makeup_eye_shadow;
	static {
		makeup_eye_shadow = 2131296545;
	}
	public static final int makeup_lipstick;
	static {
		makeup_lipstick = 2131296546;
	}
	public static final int makeup_move;
	static {
		makeup_move = 2131296547;
	}
	public static final int makeup_powder;
	static {
		makeup_powder = 2131296548;
	}
	public static final int makeup_remove;
	static {
		makeup_remove = 2131296549;
	}
	public static final int masked = 2131296550;
	public static final int maybeShowFSBtn = 2131296551;
	public static final int maybeShowOfferWallBtn = 2131296552;
	public static final int media_actions = 2131296553;
	/**
	 * Each of the ten menu_ fields is block-assigned. Code that dispatches on them cannot use them
	 * as case labels and must compare with == in an if/else chain instead.
	 */
	public static final int menu_about;
	static {
		menu_about = 2131296554;
	}
	public static final int menu_extensions;
	static {
		menu_extensions = 2131296555;
	}
	public static final int menu_get_support;
	static {
		menu_get_support = 2131296556;
	}
	public static final int menu_help;
	static {
		menu_help = 2131296557;
	}
	/**
	 * menu_rate holds 2131296560 right after menu_help at 2131296557, so two values are skipped
	 * inside this group.
	 */
	public static final int menu_rate;
	static {
		menu_rate = 2131296560;
	}
	public static final int menu_reset_to_original;
	static {
		menu_reset_to_original = 2131296561;
	}
	public static final int menu_save;
	static {
		menu_save = 2131296562;
	}
	public static final int menu_settings;
	static {
		menu_settings = 2131296563;
	}
	public static final int menu_share_photo;
	static {
		menu_share_photo = 2131296564;
	}
	public static final int menu_share_video;
	static {
		menu_share_video = 2131296565;
	}
	public static final int message = 2131296567;
	public static final int message_text = 2131296568;
	public static final int messenger_send_button = 2131296569;
	public static final int middle = 2131296570;
	public static final int mini = 2131296571;
	public static final int mix_clear;
	static {
		mix_clear = 2131296572;
	}
	public static final int mix_erase;
	static {
		mix_erase = 2131296573;
	}
	public static final int mix_move;
	static {
		mix_move = 2131296574;
	}
	public static final int mix_restore;
	static {
		mix_restore = 2131296575;
	}
	public static final int mix_select;
	static {
		mix_select = 2131296576;
	}
	/**
	 * The mode_ fields mix both forms. mode_brightness, mode_contrast, mode_horizontal,
	 * mode_radial, mode_saturation, mode_slit and mode_vertical are inline constants; the other
	 * mode_ fields are block-assigned. In a switch, case ViewIds.mode_contrast is accepted but
	 * case ViewIds.mode_brush is not.
	 */
	public static final int mode_brightness = 2131296577;
	public static final int mode_brush;
	static {
		mode_brush = 2131296578;
	}
	public static final int mode_contrast = 2131296579;
	public static final int mode_enlarge;
	static {
		mode_enlarge = 2131296580;
	}
	public static final int mode_erase;
	static {
		mode_erase = 2131296581;
	}
	public static final int mode_horizontal = 2131296582;
	public static final int mode_move;
	static {
		mode_move = 2131296583;
	}
	public static final int mode_opacity;
	static {
		mode_opacity = 2131296584;
	}
	public static final int mode_radial = 2131296585;
	/**
	 * mode_radial holds 2131296585 and mode_saturation holds 2131296587, so 2131296586 is
	 * unassigned.
	 */
	public static final int mode_saturation = 2131296587;
	public static final int mode_shape;
	static {
		mode_shape = 2131296588;
	}
	public static final int mode_shrink;
	static {
		mode_shrink = 2131296589;
	}
	public static final int mode_size;
	static {
		mode_size = 2131296590;
	}
	public static final int mode_slit = 2131296591;
	public static final int mode_smudge;
	static {
		mode_smudge = 2131296592;
	}
	public static final int mode_vertical = 2131296593;
	public static final int monochrome_opacity_bar;
	static {
		monochrome_opacity_bar = 2131296594;
	}
	public static final int more = 2131296595;
	public static final int move = 2131296596;
	public static final int movie_banner_row;
	static {
		movie_banner_row = 2131296597;
	}
	public static final int movie_banner_row_wrapper;
	static {
		movie_banner_row_wrapper = 2131296598;
	}
	public static final int movie_player;
	static {
		movie_player = 2131296599;
	}
	public static final int movie_render_enable_acceleration;
	static {
		movie_render_enable_acceleration = 2131296600;
	}
	public static final int movie_render_row;
	static {
		movie_render_row = 2131296601;
	}
	public static final int movie_render_row_wrapper;
	static {
		movie_render_row_wrapper = 2131296602;
	}
	public static final int multiply = 2131296603;
	public static final int name = 2131296604;
	public static final int native_ad_body = 2131296605;
	public static final int native_ad_call_to_action = 2131296606;
	public static final int native_ad_container = 2131296607;
	public static final int native_ad_icon = 2131296608;
	public static final int native_ad_media = 2131296609;
	public static final int native_ad_social_context = 2131296610;
	public static final int native_ad_title = 2131296611;
	public static final int native_ad_top = 2131296612;
	public static final int navbar_placeholder = 2131296613;
	public static final int navigation_header_container = 2131296614;
	public static final int navigation_view;
	static {
		navigation_view = 2131296615;
	}
	public static final int never = 2131296616;
	public static final int never_display = 2131296617;
	public static final int new_tag_image_view = 2131296618;
	public static final int next_game_diff_image;
	static {
		next_game_diff_image = 2131296619;
	}
	public static final int next_game_diff_image_progress;
	static {
		next_game_diff_image_progress = 2131296620;
	}
	public static final int next_quiz;
	static {
		next_quiz = 2131296621;
	}
	public static final int noButton = 2131296622;
	public static final int no_video_text_view;
	static {
		no_video_text_view = 2131296623;
	}
	public static final int none = 2131296624;
	public static final int normal = 2131296625;
	public static final int notNow = 2131296626;
	public static final int notification_background = 2131296627;
	public static final int notification_main_column = 2131296628;
	public static final int notification_main_column_container = 2131296629;
	public static final int offer_call_to_action_button = 2131296630;
	public static final int ok_btn = 2131296631;
	public static final int ok_button = 2131296632;
	public static final int open_gallery;
	static {
		open_gallery = 2131296633;
	}
	public static final int open_graph = 2131296634;
	public static final int overlay = 2131296635;
	public static final int overlay_tip_close = 2131296636;
	public static final int pack_description = 2131296637;
	public static final int pack_icon = 2131296638;
	public static final int pack_image = 2131296639;
	public static final int page = 2131296640;
	public static final int pager = 2131296641;
	public static final int palette_filters;
	static {
		palette_filters = 2131296643;
	}
	public static final int palette_font_list = 2131296644;
	public static final int palette_frames = 2131296645;
	public static final int palette_shapes;
	static {
		palette_shapes = 2131296646;
	}
	public static final int palette_stickers_open_extensions = 2131296647;
	public static final int parallax = 2131296649;
	public static final int parentPanel = 2131296650;
	public static final int parent_matrix = 2131296651;
	public static final int pay_to_enable_textview;
	static {
		pay_to_enable_textview = 2131296652;
	}
	public static final int photography_suite_menu_group;
	static {
		photography_suite_menu_group = 2131296655;
	}
	public static final int photography_suite_single_menu_group;
	static {
		photography_suite_single_menu_group = 2131296656;
	}
	public static final int photopicker_action_camera_actions = 2131296657;
	public static final int photopicker_action_device_gallery = 2131296658;
	public static final int photopicker_action_device_gallery_standalone = 2131296659;
	public static final int photopicker_action_different_galleries = 2131296660;
	public static final int photopicker_action_google_photos = 2131296661;
	public static final int photopicker_action_shoot_video = 2131296662;
	public static final int photopicker_action_take_photo = 2131296663;
	public static final int photopicker_action_take_photo_standalone = 2131296664;
	public static final int photopicker_available_images = 2131296665;
	public static final int photopicker_image_flyover = 2131296666;
	public static final int photopicker_selected_images = 2131296667;
	public static final int photosuite_menu_container = 2131296668;
	public static final int pin = 2131296669;
	public static final int play_again_button;
	static {
		play_again_button = 2131296670;
	}
	public static final int play_button;
	static {
		play_button = 2131296671;
	}
	public static final int play_next_button;
	static {
		play_next_button = 2131296672;
	}
	public static final int please_plus_one = 2131296675;
	public static final int plugin_secondary_toolbar_and_shadow_container = 2131296676;
	public static final int plugin_secondary_toolbar_container;
	static {
		plugin_secondary_toolbar_container = 2131296677;
	}
	public static final int plugin_toolbar_container;
	static {
		plugin_toolbar_container = 2131296678;
	}
	public static final int plus_one_button = 2131296679;
	public static final int popup_menu_container;
	static {
		popup_menu_container = 2131296680;
	}
	public static final int popup_menu_screen_overlay;
	static {
		popup_menu_screen_overlay = 2131296681;
	}
	public static final int preGameLayout;
	static {
		preGameLayout = 2131296682;
	}
	public static final int preferred_fonts = 2131296683;
	public static final int preferred_fonts_list = 2131296684;
	public static final int preferred_share_app_layout;
	static {
		preferred_share_app_layout = 2131296685;
	}
	public static final int preview = 2131296687;
	public static final int preview_pack = 2131296688;
	public static final int preview_progress_bar = 2131296689;
	public static final int product_text = 2131296690;
	public static final int progress = 2131296691;
	public static final int progress_bar;
	static {
		progress_bar = 2131296692;
	}
	public static final int progress_bar_container = 2131296693;
	public static final int progress_bar_layout;
	static {
		progress_bar_layout = 2131296694;
	}
	public static final int progress_bar_progress = 2131296695;
	public static final int progress_bar_text;
	static {
		progress_bar_text = 2131296696;
	}
	public static final int progress_circular = 2131296697;
	public static final int progress_horizontal = 2131296698;
	public static final int query = 2131296699;
	public static final int questions_bar;
	static {
		questions_bar = 2131296700;
	}
	public static final int quiz;
	static {
		quiz = 2131296701;
	}
	/**
	 * quiz_answer_0, quiz_answer_1 and quiz_answer_2 hold 2131296702, 2131296703 and 2131296704.
	 * So with these literals quiz_answer_0 + 1 equals quiz_answer_1, but that holds only while the
	 * three stay adjacent; reading them by name does not depend on it.
	 */
	public static final int quiz_answer_0;
	static {
		quiz_answer_0 = 2131296702;
	}
	public static final int quiz_answer_1;
	static {
		quiz_answer_1 = 2131296703;
	}
	public static final int quiz_answer_2;
	static {
		quiz_answer_2 = 2131296704;
	}
	public static final int quiz_answers;
	static {
		quiz_answers = 2131296705;
	}
	public static final int quiz_image;
	static {
		quiz_image = 2131296706;
	}
	public static final int quiz_retry;
	static {
		quiz_retry = 2131296707;
	}
	public static final int quiz_title;
	static {
		quiz_title = 2131296708;
	}
	public static final int radio = 2131296709;
	public static final int rateButton = 2131296713;
	public static final int rate_dialog_title = 2131296714;
	public static final int rd;
	static {
		rd = 2131296715;
	}
	public static final int redo;
	static {
		redo = 2131296716;
	}
	public static final int remove = 2131296717;
	public static final int remove_ads_layout;
	static {
		remove_ads_layout = 2131296718;
	}
	/**
	 * right holds 2131296726 while remove_ads_layout holds 2131296718, leaving seven values
	 * unassigned, the widest gap in the class.
	 */
	public static final int right = 2131296726;
	public static final int right_icon = 2131296727;
	public static final int right_side = 2131296728;
	public static final int save_image_matrix = 2131296729;
	public static final int save_non_transition_alpha = 2131296730;
	public static final int save_scale_type = 2131296731;
	public static final int save_to_gallery_button;
	static {
		save_to_gallery_button = 2131296732;
	}
	public static final int save_to_gallery_label;
	static {
		save_to_gallery_label = 2131296733;
	}
	public static final int score;
	static {
		score = 2131296736;
	}
	public static final int score_badge;
	static {
		score_badge = 2131296737;
	}
	public static final int score_description;
	static {
		score_description = 2131296738;
	}
	public static final int score_textview;
	static {
		score_textview = 2131296739;
	}
	public static final int screen = 2131296740;
	public static final int scrollIndicatorDown = 2131296742;
	public static final int scrollIndicatorUp = 2131296743;
	public static final int scrollView = 2131296744;
	public static final int scrollable = 2131296745;
	public static final int search_badge = 2131296746;
	public static final int search_bar = 2131296747;
	public static final int search_button = 2131296748;
	public static final int search_close_btn = 2131296749;
	public static final int search_edit_frame = 2131296750;
	public static final int search_go_btn = 2131296751;
	public static final int search_mag_icon = 2131296752;
	public static final int search_plate = 2131296753;
	public static final int search_src_text = 2131296754;
	public static final int search_voice_btn = 2131296755;
	public static final int search_webview = 2131296756;
	public static final int second_group = 2131296757;
	public static final int secondary_toolbar_align;
	static {
		secondary_toolbar_align = 2131296758;
	}
	public static final int secondary_toolbar_brush_shape;
	static {
		secondary_toolbar_brush_shape = 2131296759;
	}
	public static final int secondary_toolbar_bubble;
	static {
		secondary_toolbar_bubble = 2131296760;
	}
	public static final int secondary_toolbar_color;
	static {
		secondary_toolbar_color = 2131296761;
	}
	public static final int seek_bar;
	static {
		seek_bar = 2131296762;
	}
	public static final int seek_bar_title;
	static {
		seek_bar_title = 2131296763;
	}
	public static final int select_dialog_listview = 2131296764;
	public static final int selected = 2131296765;
	public static final int selected_delete;
	static {
		selected_delete = 2131296766;
	}
	public static final int selected_share;
	static {
		selected_share = 2131296767;
	}
	public static final int share_buttons_layout = 2131296768;
	public static final int shortcut = 2131296769;
	public static final int show = 2131296770;
	public static final int showCustom = 2131296771;
	public static final int showFullScreen = 2131296772;
	public static final int showHome = 2131296773;
	public static final int showOfferWallBtn = 2131296774;
	public static final int showTitle = 2131296775;
	public static final int show_all_changes;
	static {
		show_all_changes = 2131296776;
	}
	public static final int show_movie_banner;
	static {
		show_movie_banner = 2131296778;
	}
	public static final int small = 2131296780;
	public static final int smallLabel = 2131296781;
	public static final int smooth_move = 2131296782;
	public static final int smooth_remove = 2131296783;
	public static final int smooth_soft = 2131296784;
	public static final int smooth_strong = 2131296785;
	public static final int snackbar_action = 2131296786;
	public static final int snackbar_text = 2131296787;
	public static final int spacer = 2131296789;
	public static final int spinner_arrow = 2131296793;
	public static final int split_action_bar = 2131296794;
	public static final int sponsored_ind = 2131296795;
	public static final int src_atop = 2131296796;
	public static final int src_in = 2131296797;
	public static final int src_over = 2131296798;
	public static final int standard = 2131296799;
	public static final int stars = 2131296800;
	public static final int start = 2131296801;
	public static final int status_bar_latest_event_content = 2131296802;
	public static final int sticker_colorize_button;
	static {
		sticker_colorize_button = 2131296803;
	}
	public static final int sticker_container_colored;
	static {
		sticker_container_colored = 2131296804;
	}
	public static final int sticker_container_monochrome;
	static {
		sticker_container_monochrome = 2131296805;
	}
	public static final int sticker_container_select;
	static {
		sticker_container_select = 2131296806;
	}
	public static final int sticker_container_select_text;
	static {
		sticker_container_select_text = 2131296807;
	}
	/**
	 * The eight sticker_ fields from sticker_colorize_button through sticker_opacity_button take
	 * consecutive values 2131296803 to 2131296810, all block-assigned.
	 */
	public static final int sticker_mirror_button;
	static {
		sticker_mirror_button = 2131296808;
	}
	public static final int sticker_mirror_monochrome_button;
	static {
		sticker_mirror_monochrome_button = 2131296809;
	}
	public static final int sticker_opacity_button;
	static {
		sticker_opacity_button = 2131296810;
	}
	public static final int stickers_grid = 2131296811;
	public static final int stickers_grid_view_root = 2131296812;
	public static final int stickers_pager = 2131296813;
	public static final int submenuarrow = 2131296814;
	public static final int submit_area = 2131296815;
	public static final int tabMode = 2131296816;
	public static final int tabs = 2131296817;
	public static final int tag_transition_group = 2131296818;
	public static final int terms_privacy;
	static {
		terms_privacy = 2131296819;
	}
	public static final int text;
	static {
		text = 2131296820;
	}
	public static final int text2 = 2131296821;
	public static final int textSpacerNoButtons = 2131296822;
	public static final int textSpacerNoTitle = 2131296823;
	public static final int textView = 2131296824;
	public static final int textView1 = 2131296825;
	public static final int textView2 = 2131296826;
	/**
	 * text_align, text_align_center, text_align_left and text_align_right hold 2131296827 through
	 * 2131296830 in that order. Being block-assigned, none of them can serve as a case label.
	 */
	public static final int text_align;
	static {
		text_align = 2131296827;
	}
	public static final int text_align_center;
	static {
		text_align_center = 2131296828;
	}
	public static final int text_align_left;
	static {
		text_align_left = 2131296829;
	}
	public static final int text_align_right;
	static {
		text_align_right = 2131296830;
	}
	public static final int text_bubble;
	static {
		text_bubble = 2131296831;
	}
	public static final int text_bubble_mirror;
	static {
		text_bubble_mirror = 2131296832;
	}
	public static final int text_bubble_shape;
	static {
		text_bubble_shape = 2131296833;
	}
	public static final int text_color;
	static {
		text_color = 2131296834;
	}
	public static final int text_edit;
	static {
		text_edit = 2131296835;
	}
	public static final int text_font;
	static {
		text_font = 2131296836;
	}
	public static final int text_how_happy_with_app = 2131296837;
	public static final int text_in_default_font_view = 2131296838;
	public static final int text_in_font_view = 2131296839;
	public static final int text_input_password_toggle = 2131296840;
	public static final int text_stroke_color;
	static {
		text_stroke_color = 2131296841;
	}
	public static final int textinput_counter = 2131296842;
	public static final int textinput_error = 2131296843;
	public static final int textpicker_bubble_color_wrapper = 2131296844;
	public static final int textpicker_font_selector = 2131296845;
	public static final int textpicker_icons_bubble_color = 2131296846;
	public static final int textpicker_icons_outline_color = 2131296847;
	public static final int textpicker_icons_text_color = 2131296848;
	public static final int textpicker_open_bubble_color_picker = 2131296849;
	public static final int textpicker_open_outline_color_picker = 2131296850;
	public static final int textpicker_open_text_color_picker = 2131296851;
	public static final int textpicker_outline_width_seekbar = 2131296852;
	public static final int textpicker_preview = 2131296853;
	public static final int textpicker_text_color_settings_layout = 2131296854;
	public static final int time = 2131296855;
	public static final int timer_textview;
	static {
		timer_textview = 2131296856;
	}
	public static final int title = 2131296857;
	public static final int titleDividerNoCustom = 2131296858;
	public static final int title_message;
	static {
		title_message = 2131296859;
	}
	public static final int title_template = 2131296860;
	public static final int toolbar;
	static {
		toolbar = 2131296861;
	}
	public static final int toolbar_tabs;
	static {
		toolbar_tabs = 2131296862;
	}
	public static final int toolbar_tabs_play_promo;
	static {
		toolbar_tabs_play_promo = 2131296863;
	}
	public static final int top = 2131296864;
	public static final int topPanel = 2131296865;
	public static final int touch_outside = 2131296866;
	public static final int transition_current_scene = 2131296867;
	public static final int transition_layout_save = 2131296868;
	public static final int transition_position = 2131296869;
	public static final int transition_scene_layoutid_cache = 2131296870;
	public static final int transition_transform = 2131296871;
	public static final int undo;
	static {
		undo = 2131296872;
	}
	public static final int uniform = 2131296873;
	public static final int unknown = 2131296874;
	public static final int up = 2131296875;
	public static final int useLogo = 2131296876;
	public static final int user_info;
	static {
		user_info = 2131296877;
	}
	public static final int user_thumbnail = 2131296878;
	public static final int video;
	static {
		video = 2131296879;
	}
	public static final int video_indicator = 2131296880;
	public static final int video_layer;
	static {
		video_layer = 2131296881;
	}
	public static final int video_player = 2131296882;
	public static final int view_offset_helper = 2131296884;
	public static final int view_pager;
	static {
		view_pager = 2131296885;
	}
	public static final int visible = 2131296886;
	/**
	 * webview holds 2131296890 while visible holds 2131296886, so three values are skipped.
	 */
	public static final int webview;
	static {
		webview = 2131296890;
	}
	public static final int whiten = 2131296891;
	public static final int wide = 2131296892;
	public static final int withText = 2131296893;
	public static final int wrap_content = 2131296894;
	/**
	 * The nine zoom_in_ fields take consecutive values 2131296895 through 2131296903. The last is
	 * the largest value in the class, 16186744 below Integer.MAX_VALUE of 2147483647; an int
	 * literal above that limit would not compile.
	 */
	public static final int zoom_in_button = 2131296895;
	public static final int zoom_in_button_wrapper = 2131296896;
	public static final int zoom_in_cancel = 2131296897;
	public static final int zoom_in_image = 2131296898;
	public static final int zoom_in_image_wrapper = 2131296899;
	public static final int zoom_in_screen_overlay = 2131296900;
	public static final int zoom_in_select = 2131296901;
	public static final int zoom_in_swipe_tip = 2131296902;
	public static final int zoom_in_video = 2131296903;
}
