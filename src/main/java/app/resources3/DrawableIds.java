package app.resources3;

/**
 * Holds only public static final int fields, each naming one id value; nothing here computes,
 * checks or looks up these ids, so a caller gets exactly the literal written. Across the field
 * list and the static block together, the values rise strictly in declaration order, so no two
 * fields share a value. A new field keeps that order only if its value falls between the values of
 * its neighbours.
 */
public final class DrawableIds {
  /**
   * A field with a literal initializer is a compile-time constant, so javac copies the number into
   * every class that reads it. Changing a value here reaches a caller only after that caller is
   * recompiled. The abc_ run that starts here climbs by one per line, from 2131230726 to
   * 2131230808: 83 fields across 83 values with no gap.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  public static final int abc_action_bar_item_background_material = 2131230727;
  public static final int abc_btn_borderless_material = 2131230728;
  public static final int abc_btn_check_material = 2131230729;
  /**
   * The numeric suffixes 000 and 015 in these names play no part in the values, which still step
   * by one: 2131230730, then 2131230731.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
  public static final int abc_btn_colored_material = 2131230732;
  public static final int abc_btn_default_mtrl_shape = 2131230733;
  public static final int abc_btn_radio_material = 2131230734;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
  /**
   * The same holds here: suffixes 00001 and 00012 sit on the adjacent values 2131230737 and
   * 2131230738.
   */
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
  /**
   * The scrubber fields follow name order, not the order of their suffixes, and still step by one
   * from 2131230782 to 2131230786.
   */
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
  /**
   * This is the last abc_ value, 2131230808. The next field takes 2131230809, so the two groups
   * meet with no value skipped.
   */
  public static final int abc_vector_test = 2131230808;
  /**
   * The seven adslib_ fields run without a break from 2131230809 to 2131230815.
   */
  public static final int adslib_background_list_item = 2131230809;
  public static final int adslib_background_main = 2131230810;
  public static final int adslib_background_rounded_box = 2131230811;
  public static final int adslib_button_black = 2131230812;
  public static final int adslib_button_green = 2131230813;
  public static final int adslib_button_market = 2131230814;
  public static final int adslib_call_to_action_button = 2131230815;
  /**
   * The values jump here. After 2131230815 comes 2131230832, so the 16 values from 2131230816
   * through 2131230831 belong to no field in this class.
   */
  public static final int app_of_the_day_banner_0 = 2131230832;
  public static final int app_of_the_day_banner_1 = 2131230833;
  public static final int app_of_the_day_banner_2 = 2131230834;
  public static final int app_of_the_day_banner_3 = 2131230835;
  /**
   * These continue directly from app_of_the_day_banner_3 at 2131230835, taking 2131230836 and
   * 2131230837.
   */
  public static final int avd_hide_password = 2131230836;
  public static final int avd_show_password = 2131230837;
  public static final int background_actionbar_button = 2131230838;
  /**
   * This field takes 2131230840, one past the 2131230839 that would follow
   * background_actionbar_button's 2131230838; no field here holds 2131230839.
   */
  public static final int background_main_toolbar_button = 2131230840;
  public static final int background_overlay_tip_close_button = 2131230841;
  public static final int background_select_object_icon = 2131230842;
  public static final int background_toggle_button = 2131230843;
  public static final int background_tool_palette = 2131230844;
  public static final int background_transparent_button_theme_dark = 2131230845;
  public static final int background_transparent_button_theme_light = 2131230846;
  /**
   * This is a blank final. It has no initializer, so it is not a constant expression, and its
   * value 2131230849 comes from the static block below. Other classes read it at run time instead
   * of inlining it. The first such read triggers initialization of this class, which a read of a
   * literal-initialized field does not.
   */
  public static final int button_preview;
  /**
   * Both texture fields are blank finals, assigned 2131230852 and 2131230853. Together with
   * button_preview, they sit in the gap between 2131230846 and 2131230854, with 2131230847,
   * 2131230848, 2131230850 and 2131230851 held by no field.
   */
  public static final int cm_texture_denim;
  public static final int cm_texture_hearts2;
  /**
   * This run of 29 fields climbs one by one from 2131230854 to 2131230882. It starts right after
   * cm_texture_hearts2's 2131230853, which comes from the static block, so ordering only holds
   * when both sources are read together.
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
   * The four common_code_ fields take 2131230883 through 2131230886, and common_full_open_on_phone
   * follows at 2131230887.
   */
  public static final int common_code_background_button_darker = 2131230883;
  public static final int common_code_background_plus_one = 2131230884;
  public static final int common_code_download = 2131230885;
  public static final int common_code_lib_background_activity_light = 2131230886;
  public static final int common_full_open_on_phone = 2131230887;
  /**
   * These 18 sign-in button fields take the unbroken range from 2131230888 to 2131230905. Each
   * dark, light or disabled variant has its own value, even where the names differ only by a
   * suffix.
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
   * The 19 content_packs_lib_ fields run from 2131230906 to 2131230924, directly after the last
   * sign-in value.
   */
  public static final int content_packs_lib_background_button_card = 2131230906;
  public static final int content_packs_lib_background_button_get_more = 2131230907;
  public static final int content_packs_lib_background_card = 2131230908;
  public static final int content_packs_lib_background_card_ad_unit = 2131230909;
  public static final int content_packs_lib_background_gallery = 2131230910;
  public static final int content_packs_lib_background_gallery_button = 2131230911;
  public static final int content_packs_lib_background_stickers_grid_header_cell_selected = 2131230912;
  public static final int content_packs_lib_bg_card_pressed = 2131230913;
  public static final int content_packs_lib_bg_card_white = 2131230914;
  public static final int content_packs_lib_download_progress = 2131230915;
  public static final int content_packs_lib_ic_cancel_dark = 2131230916;
  public static final int content_packs_lib_ic_cancel_light = 2131230917;
  public static final int content_packs_lib_new_label = 2131230918;
  public static final int content_packs_lib_overlay_installed = 2131230919;
  public static final int content_packs_lib_stickers_grid_header_cell_background_selector = 2131230920;
  public static final int content_packs_lib_stickers_grid_header_cell_foreground = 2131230921;
  public static final int content_packs_lib_stickers_grid_icon_add_grey = 2131230922;
  public static final int content_packs_lib_stickers_grid_icon_all_grey = 2131230923;
  public static final int content_packs_lib_stickers_grid_icon_recent_grey = 2131230924;
  /**
   * The seven crop_rect fields are blank finals, taking 2131230925 through 2131230931 from the
   * static block. Because they are not constant expressions, they cannot serve as switch case
   * labels or annotation values. Any field here with a literal initializer can.
   */
  public static final int crop_rect;
  public static final int crop_rect_16_9;
  public static final int crop_rect_1_1;
  public static final int crop_rect_2_3;
  public static final int crop_rect_3_2;
  public static final int crop_rect_3_4;
  public static final int crop_rect_4_3;
  /**
   * The design_ run starts at 2131230936 and climbs to 2131230941. The four values from 2131230932
   * to 2131230935 belong to no field in this class.
   */
  public static final int design_bottom_navigation_item_background = 2131230936;
  public static final int design_fab_background = 2131230937;
  public static final int design_ic_visibility = 2131230938;
  public static final int design_ic_visibility_off = 2131230939;
  public static final int design_password_eye = 2131230940;
  public static final int design_snackbar_background = 2131230941;
  /**
   * This blank final receives 2131230942 in the static block. The next field starts at 2131230948,
   * leaving 2131230943 through 2131230947 unheld.
   */
  public static final int drawer_ic_menu;
  public static final int fabmenu_option_background = 2131230948;
  public static final int fabmenu_option_icon_background = 2131230949;
  /**
   * The fontpicker_ fields take 2131230951 and 2131230952. That skips 2131230950, which follows
   * fabmenu_option_icon_background's 2131230949.
   */
  public static final int fontpicker_background_button_light = 2131230951;
  public static final int fontpicker_ic_clear = 2131230952;
  /**
   * The seven gallery_ fields run from 2131230953 to 2131230959.
   */
  public static final int gallery_missing_thumbnail = 2131230953;
  public static final int gallery_row_native_ad_background = 2131230954;
  public static final int gallery_row_rate_bad = 2131230955;
  public static final int gallery_row_rate_good = 2131230956;
  public static final int gallery_row_rate_neutral = 2131230957;
  public static final int gallery_row_remove_ads_promotion = 2131230958;
  public static final int gallery_selected_top = 2131230959;
  /**
   * These take 2131230963 and 2131230964. The three values 2131230960 to 2131230962 lie between
   * them and the gallery_ run.
   */
  public static final int googleg_disabled_color_18 = 2131230963;
  public static final int googleg_standard_color_18 = 2131230964;
  /**
   * help_slider holds 2131230970 and ic_about holds 2131230972, so 2131230971 lies between them
   * unheld.
   */
  public static final int help_slider = 2131230970;
  public static final int ic_about = 2131230972;
  /**
   * From here the ic_ fields mix literal constants and blank finals in name order. The values from
   * the static block slot exactly between their neighbours, for example ic_about 2131230972,
   * ic_accept_in_plugin 2131230973 and ic_action_accept 2131230974.
   */
  public static final int ic_accept_in_plugin;
  public static final int ic_action_accept = 2131230974;
  public static final int ic_action_cancel = 2131230975;
  public static final int ic_action_help = 2131230976;
  public static final int ic_action_search = 2131230977;
  /**
   * ic_add gets 2131230978 in the static block. ic_align_center then resumes at 2131230980, so
   * 2131230979 is held by no field.
   */
  public static final int ic_add;
  public static final int ic_align_center = 2131230980;
  public static final int ic_align_left = 2131230981;
  public static final int ic_align_right = 2131230982;
  public static final int ic_arrow_back;
  public static final int ic_brush = 2131230984;
  /**
   * These four brush fields are blank finals receiving 2131230985 through 2131230988. They sit
   * between ic_brush at 2131230984 and ic_brush_erase at 2131230989.
   */
  public static final int ic_brush_circle;
  public static final int ic_brush_circle_blur1;
  public static final int ic_brush_circle_blur2;
  public static final int ic_brush_diag1;
  public static final int ic_brush_erase = 2131230989;
  /**
   * ic_camera and ic_cancel are assigned 2131230990 and 2131230991, filling the space up to
   * ic_circle at 2131230992.
   */
  public static final int ic_camera;
  public static final int ic_cancel;
  public static final int ic_circle = 2131230992;
  public static final int ic_clean = 2131230993;
  public static final int ic_clone = 2131230994;
  public static final int ic_close = 2131230995;
  public static final int ic_color = 2131230996;
  public static final int ic_color_drop = 2131230997;
  public static final int ic_colorize = 2131230998;
  public static final int ic_compare = 2131230999;
  public static final int ic_compare_disabled = 2131231000;
  public static final int ic_contrast = 2131231001;
  public static final int ic_crop = 2131231002;
  public static final int ic_delete = 2131231003;
  public static final int ic_diet = 2131231004;
  /**
   * Both blank finals take 2131231005 and 2131231006, between ic_diet at 2131231004 and
   * ic_download at 2131231007.
   */
  public static final int ic_done;
  public static final int ic_done_accent;
  public static final int ic_download = 2131231007;
  public static final int ic_draw = 2131231008;
  public static final int ic_erase = 2131231009;
  public static final int ic_error_black;
  public static final int ic_eye = 2131231011;
  public static final int ic_eyeshadow = 2131231012;
  /**
   * ic_facebook is assigned 2131231016. The values 2131231013 to 2131231015, after ic_eyeshadow's
   * 2131231012, are held by no field, and ic_fill continues at 2131231017.
   */
  public static final int ic_facebook;
  public static final int ic_fill = 2131231017;
  public static final int ic_filter = 2131231018;
  public static final int ic_flip = 2131231019;
  public static final int ic_focus = 2131231020;
  public static final int ic_font = 2131231021;
  public static final int ic_format_bold = 2131231022;
  public static final int ic_format_italic = 2131231023;
  public static final int ic_frame = 2131231024;
  public static final int ic_gift = 2131231025;
  /**
   * ic_instagram receives 2131231026, one below ic_launcher's 2131231027.
   */
  public static final int ic_instagram;
  public static final int ic_launcher = 2131231027;
  public static final int ic_lighting = 2131231028;
  public static final int ic_lips = 2131231029;
  public static final int ic_lock_grey = 2131231030;
  public static final int ic_makeup = 2131231031;
  public static final int ic_mirror = 2131231032;
  public static final int ic_mix = 2131231033;
  public static final int ic_move = 2131231034;
  public static final int ic_note = 2131231035;
  public static final int ic_ok = 2131231036;
  public static final int ic_opacity = 2131231037;
  public static final int ic_patch = 2131231038;
  public static final int ic_photo = 2131231039;
  public static final int ic_photo_black_24dp = 2131231040;
  /**
   * ic_plus_one takes 2131231042, skipping 2131231041, which follows ic_photo_black_24dp's
   * 2131231040.
   */
  public static final int ic_plus_one = 2131231042;
  public static final int ic_plusone_medium_off_client = 2131231043;
  public static final int ic_plusone_small_off_client = 2131231044;
  public static final int ic_plusone_standard_off_client = 2131231045;
  public static final int ic_plusone_tall_off_client = 2131231046;
  public static final int ic_podium_grey;
  public static final int ic_powder = 2131231048;
  public static final int ic_redo = 2131231049;
  public static final int ic_redo_disabled = 2131231050;
  public static final int ic_remove_sticker;
  public static final int ic_reshape = 2131231052;
  public static final int ic_rotate = 2131231053;
  public static final int ic_saturation = 2131231054;
  public static final int ic_search;
  public static final int ic_settings = 2131231056;
  public static final int ic_share = 2131231057;
  public static final int ic_share_black = 2131231058;
  public static final int ic_shrink = 2131231059;
  /**
   * ic_size takes 2131231061, skipping 2131231060 after ic_shrink's 2131231059.
   */
  public static final int ic_size = 2131231061;
  public static final int ic_slit = 2131231062;
  public static final int ic_smooth = 2131231063;
  public static final int ic_smudge = 2131231064;
  public static final int ic_soft = 2131231065;
  public static final int ic_star = 2131231066;
  public static final int ic_sticker = 2131231067;
  public static final int ic_straighten = 2131231068;
  public static final int ic_strong = 2131231069;
  public static final int ic_support = 2131231070;
  public static final int ic_text = 2131231071;
  public static final int ic_text_bubble = 2131231072;
  public static final int ic_text_outline = 2131231073;
  /**
   * ic_undo takes 2131231076, so 2131231074 and 2131231075 lie after ic_text_outline's 2131231073
   * unheld.
   */
  public static final int ic_undo = 2131231076;
  public static final int ic_undo_disabled = 2131231077;
  public static final int ic_unlock_grey = 2131231078;
  public static final int ic_video_camera_black = 2131231079;
  public static final int ic_video_camera_white = 2131231080;
  /**
   * ic_wand sits at 2131231086, five values past ic_video_camera_white's 2131231080. ic_whiten is
   * at 2131231088 with 2131231087 between them unheld.
   */
  public static final int ic_wand = 2131231086;
  public static final int ic_whiten = 2131231088;
  /**
   * The image_filter_ run holds 37 fields from 2131231089 to 2131231125 with no gap. The two
   * image_filters_lib_ fields that follow continue at 2131231126 and 2131231127.
   */
  public static final int image_filter_frame_black = 2131231089;
  public static final int image_filter_frame_black2 = 2131231090;
  public static final int image_filter_frame_black_rugged = 2131231091;
  public static final int image_filter_frame_tv = 2131231092;
  public static final int image_filter_icon_andy = 2131231093;
  public static final int image_filter_icon_binary = 2131231094;
  public static final int image_filter_icon_black_and_white = 2131231095;
  public static final int image_filter_icon_bloom = 2131231096;
  public static final int image_filter_icon_bluish = 2131231097;
  public static final int image_filter_icon_bw1 = 2131231098;
  public static final int image_filter_icon_champaign = 2131231099;
  public static final int image_filter_icon_colorize = 2131231100;
  public static final int image_filter_icon_cool = 2131231101;
  public static final int image_filter_icon_darky = 2131231102;
  public static final int image_filter_icon_flash = 2131231103;
  public static final int image_filter_icon_fresh = 2131231104;
  public static final int image_filter_icon_grinnish = 2131231105;
  public static final int image_filter_icon_lofi = 2131231106;
  public static final int image_filter_icon_lomo = 2131231107;
  public static final int image_filter_icon_negative = 2131231108;
  public static final int image_filter_icon_none = 2131231109;
  public static final int image_filter_icon_pinhole = 2131231110;
  public static final int image_filter_icon_rainbow = 2131231111;
  public static final int image_filter_icon_reddish = 2131231112;
  public static final int image_filter_icon_rgb = 2131231113;
  public static final int image_filter_icon_sepia = 2131231114;
  public static final int image_filter_icon_shadow = 2131231115;
  public static final int image_filter_icon_soft = 2131231116;
  public static final int image_filter_icon_tv_pro = 2131231117;
  public static final int image_filter_icon_vintage = 2131231118;
  public static final int image_filter_icon_worn = 2131231119;
  public static final int image_filter_icon_yolk = 2131231120;
  public static final int image_filter_overlay_andy = 2131231121;
  public static final int image_filter_overlay_filmgrain = 2131231122;
  public static final int image_filter_overlay_pinghole = 2131231123;
  public static final int image_filter_overlay_vignette4 = 2131231124;
  public static final int image_filter_overlay_vintage = 2131231125;
  public static final int image_filters_lib_background_actionbar_button = 2131231126;
  public static final int image_filters_lib_ic_action_accept = 2131231127;
  /**
   * The nine messenger_ fields take 2131231130 through 2131231138, leaving 2131231128 and
   * 2131231129 before them unheld.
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
  /**
   * These two fields take 2131231146 and 2131231147, seven values past the last messenger_ field.
   */
  public static final int navigation_empty_icon = 2131231146;
  public static final int no_face_detected_hint_black = 2131231147;
  /**
   * The 13 notification fields run from 2131231150 to 2131231162.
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
   * This is the largest jump in this class. 2131231162 is followed by 2131231261, so the 98 values
   * from 2131231163 through 2131231260 are held by no field here.
   */
  public static final int photo_picker_ic_google_photos = 2131231261;
  /**
   * The 23 photopicker_ fields run unbroken from 2131231269 to 2131231291. That count includes
   * photopicker_ic_gallery, whose 2131231284 is assigned in the static block.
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
  public static final int photopicker_ic_accept = 2131231279;
  public static final int photopicker_ic_camera = 2131231280;
  public static final int photopicker_ic_camera_black = 2131231281;
  public static final int photopicker_ic_clear = 2131231282;
  public static final int photopicker_ic_expand = 2131231283;
  /**
   * This blank final's 2131231284 falls between photopicker_ic_expand at 2131231283 and
   * photopicker_ic_remove at 2131231285.
   */
  public static final int photopicker_ic_gallery;
  public static final int photopicker_ic_remove = 2131231285;
  public static final int photopicker_ic_selected = 2131231286;
  public static final int photopicker_ic_zoom_in = 2131231287;
  public static final int photopicker_image_pressed_indicator = 2131231288;
  public static final int photopicker_missing_thumbnail = 2131231289;
  public static final int photopicker_select_section = 2131231290;
  public static final int photopicker_zoom_in_tip_swipe = 2131231291;
  /**
   * The photosuite_ group runs from 2131231292 to 2131231352. It interleaves literal constants
   * with blank finals whose values come from the static block.
   */
  public static final int photosuite_back_button = 2131231292;
  public static final int photosuite_background_diffgame_card = 2131231293;
  /**
   * These three blank finals are assigned 2131231294, 2131231295 and 2131231296, between
   * photosuite_background_diffgame_card and photosuite_background_quiz_answer_gallery_row.
   */
  public static final int photosuite_background_promo_button;
  public static final int photosuite_background_promo_button_hilighted;
  public static final int photosuite_background_quiz_answer;
  public static final int photosuite_background_quiz_answer_gallery_row = 2131231297;
  public static final int photosuite_background_quiz_gallery_row = 2131231298;
  public static final int photosuite_background_toolbar_button = 2131231299;
  public static final int photosuite_call_to_action_button = 2131231300;
  public static final int photosuite_diffgame_hint = 2131231301;
  public static final int photosuite_diffgame_zoom = 2131231302;
  /**
   * These eight drawer icon fields are blank finals taking 2131231303 through 2131231310, one per
   * field in declaration order.
   */
  public static final int photosuite_drawer_ic_default_grey;
  public static final int photosuite_drawer_ic_fc_grey;
  public static final int photosuite_drawer_ic_fe_grey;
  public static final int photosuite_drawer_ic_pb_grey;
  public static final int photosuite_drawer_ic_pcm_grey;
  public static final int photosuite_drawer_ic_sm_grey;
  public static final int photosuite_drawer_ic_tf_grey;
  public static final int photosuite_drawer_ic_vcm_grey;
  public static final int photosuite_editor_background_button_light = 2131231311;
  public static final int photosuite_editor_background_button_undo_redo = 2131231312;
  public static final int photosuite_editor_ic_compare_states = 2131231313;
  public static final int photosuite_editor_ic_redo_states = 2131231314;
  public static final int photosuite_editor_ic_undo_states = 2131231315;
  /**
   * Twenty-two blank finals, from photosuite_fc2_ear through photosuite_fe_promo_toolbar, take the
   * unbroken range 2131231316 to 2131231337. All of them are assigned in the static block.
   */
  public static final int photosuite_fc2_ear;
  public static final int photosuite_fc2_et_0a;
  public static final int photosuite_fc2_et_1a;
  public static final int photosuite_fc2_et_2a;
  public static final int photosuite_fc2_et_3a;
  public static final int photosuite_fc2_et_4a;
  public static final int photosuite_fc2_fat_1a;
  public static final int photosuite_fc2_fat_2a;
  public static final int photosuite_fc2_fat_3a;
  public static final int photosuite_fc2_fat_4a;
  public static final int photosuite_fc2_helmet;
  public static final int photosuite_fc2_promo_icon;
  public static final int photosuite_fc2_promo_img1;
  public static final int photosuite_fc2_promo_img3;
  public static final int photosuite_fc2_promo_toolbar;
  public static final int photosuite_fe_promo_black;
  public static final int photosuite_fe_promo_icon;
  public static final int photosuite_fe_promo_img1;
  public static final int photosuite_fe_promo_img2;
  public static final int photosuite_fe_promo_img3;
  public static final int photosuite_fe_promo_img4;
  public static final int photosuite_fe_promo_toolbar;
  /**
   * These literal constants resume at 2131231338, directly after the last blank final above.
   */
  public static final int photosuite_ic_format_bold_disabled = 2131231338;
  public static final int photosuite_ic_format_bold_states = 2131231339;
  public static final int photosuite_ic_format_italic_disabled = 2131231340;
  public static final int photosuite_ic_format_italic_states = 2131231341;
  /**
   * This blank final gets 2131231342, between photosuite_ic_format_italic_states at 2131231341 and
   * photosuite_placeholder_doclist_icon at 2131231343.
   */
  public static final int photosuite_pcm_promo_icon;
  public static final int photosuite_placeholder_doclist_icon = 2131231343;
  public static final int photosuite_play_tab_promo = 2131231344;
  /**
   * These four promo fields are blank finals assigned 2131231345 through 2131231348. The run then
   * continues at photosuite_quiz_badge, 2131231349.
   */
  public static final int photosuite_promo_arrow;
  public static final int photosuite_promo_hand;
  public static final int photosuite_promo_press;
  public static final int photosuite_promo_ripple;
  public static final int photosuite_quiz_badge = 2131231349;
  public static final int photosuite_quiz_end_button = 2131231350;
  public static final int photosuite_sm_promo_icon = 2131231351;
  public static final int photosuite_vcm_promo_icon = 2131231352;
  /**
   * This field holds 2131231354, skipping 2131231353 after photosuite_vcm_promo_icon's 2131231352.
   */
  public static final int pontpicker_ic_clear = 2131231354;
  /**
   * These five fields take 2131231357 to 2131231361, with 2131231355 and 2131231356 held by no
   * field.
   */
  public static final int ixneren = 2131231357;
  public static final int ixneren_facebook_background_activity_light = 2131231358;
  public static final int ixneren_facebook_background_holo_transparent = 2131231359;
  public static final int ixneren_facebook_background_toolbar_button = 2131231360;
  public static final int ixneren_oo_t = 2131231361;
  /**
   * These three fields run on from 2131231362 to 2131231364, and temp_app_of_the_day follows at
   * 2131231367.
   */
  public static final int selectable_item_background = 2131231362;
  public static final int shadow_bottom = 2131231363;
  public static final int shadow_top = 2131231364;
  public static final int temp_app_of_the_day = 2131231367;
  /**
   * The 27 textpicker_ fields run unbroken from 2131231368 to 2131231394. Only
   * textpicker_color_picker among them is a blank final.
   */
  public static final int textpicker_background = 2131231368;
  public static final int textpicker_background_button = 2131231369;
  public static final int textpicker_background_button_get_more = 2131231370;
  public static final int textpicker_background_pattern = 2131231371;
  public static final int textpicker_background_toolbar = 2131231372;
  public static final int textpicker_background_toolbar_button = 2131231373;
  public static final int textpicker_color_black = 2131231374;
  public static final int textpicker_color_blue = 2131231375;
  public static final int textpicker_color_gray = 2131231376;
  public static final int textpicker_color_green = 2131231377;
  public static final int textpicker_color_orange = 2131231378;
  /**
   * This blank final's 2131231379 falls between textpicker_color_orange at 2131231378 and
   * textpicker_color_purple at 2131231380.
   */
  public static final int textpicker_color_picker;
  public static final int textpicker_color_purple = 2131231380;
  public static final int textpicker_color_red = 2131231381;
  public static final int textpicker_color_white = 2131231382;
  public static final int textpicker_fonts_icon_add_grey = 2131231383;
  public static final int textpicker_ic_action_align_center = 2131231384;
  public static final int textpicker_ic_action_align_left = 2131231385;
  public static final int textpicker_ic_action_align_right = 2131231386;
  public static final int textpicker_ic_action_cancel = 2131231387;
  public static final int textpicker_ic_action_done = 2131231388;
  public static final int textpicker_ic_action_edit = 2131231389;
  public static final int textpicker_ic_action_font_faces = 2131231390;
  public static final int textpicker_ic_action_text_bubble = 2131231391;
  public static final int textpicker_ic_action_text_color = 2131231392;
  public static final int textpicker_ic_selected = 2131231393;
  public static final int textpricker_fonts_icon_add_grey = 2131231394;
  /**
   * These three fields take 2131231397 through 2131231399, leaving 2131231395 and 2131231396
   * unheld.
   */
  public static final int toolbar_top_shadow = 2131231397;
  public static final int tooltip_frame_dark = 2131231398;
  public static final int tooltip_frame_light = 2131231399;
  /**
   * The video_play fields hold 2131231401 to 2131231404. The last of these is the highest value in
   * this class, so a field appended after it keeps the ascending order only with a value above
   * 2131231404.
   */
  public static final int video_play = 2131231401;
  public static final int video_play_normal = 2131231402;
  public static final int video_play_overlay = 2131231403;
  public static final int video_play_pressed = 2131231404;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Each blank final declared above must get exactly one definite assignment in this block.
    // Dropping a line or assigning a field twice is a compile error. The block runs once, when the
    // class is first initialized, and its assignments follow declaration order.
    button_preview = 2131230849;
    cm_texture_denim = 2131230852;
    cm_texture_hearts2 = 2131230853;
    // These seven consecutive values, 2131230925 through 2131230931, fill the space between
    // content_packs_lib_stickers_grid_icon_recent_grey and
    // design_bottom_navigation_item_background.
    crop_rect = 2131230925;
    crop_rect_16_9 = 2131230926;
    crop_rect_1_1 = 2131230927;
    crop_rect_2_3 = 2131230928;
    crop_rect_3_2 = 2131230929;
    crop_rect_3_4 = 2131230930;
    crop_rect_4_3 = 2131230931;
    drawer_ic_menu = 2131230942;
    // Each ic_ value set here lands strictly between those of its declared neighbours. For
    // example, ic_add's 2131230978 sits between ic_action_search at 2131230977 and ic_align_center
    // at 2131230980.
    ic_accept_in_plugin = 2131230973;
    ic_add = 2131230978;
    ic_arrow_back = 2131230983;
    ic_brush_circle = 2131230985;
    ic_brush_circle_blur1 = 2131230986;
    ic_brush_circle_blur2 = 2131230987;
    ic_brush_diag1 = 2131230988;
    ic_camera = 2131230990;
    ic_cancel = 2131230991;
    ic_done = 2131231005;
    ic_done_accent = 2131231006;
    ic_error_black = 2131231010;
    ic_facebook = 2131231016;
    ic_instagram = 2131231026;
    ic_podium_grey = 2131231047;
    ic_remove_sticker = 2131231051;
    ic_search = 2131231055;
    // This value, 2131231284, is the only one from this block inside the photopicker_ range.
    photopicker_ic_gallery = 2131231284;
    photosuite_background_promo_button = 2131231294;
    photosuite_background_promo_button_hilighted = 2131231295;
    photosuite_background_quiz_answer = 2131231296;
    // These eight assignments step by one from 2131231303 to 2131231310, matching the declaration
    // order of the drawer icon fields.
    photosuite_drawer_ic_default_grey = 2131231303;
    photosuite_drawer_ic_fc_grey = 2131231304;
    photosuite_drawer_ic_fe_grey = 2131231305;
    photosuite_drawer_ic_pb_grey = 2131231306;
    photosuite_drawer_ic_pcm_grey = 2131231307;
    photosuite_drawer_ic_sm_grey = 2131231308;
    photosuite_drawer_ic_tf_grey = 2131231309;
    photosuite_drawer_ic_vcm_grey = 2131231310;
    // This starts the 22 consecutive assignments ending at 2131231337. Inserting a new field in
    // that range would shift nothing here, since every value is written out as a literal.
    photosuite_fc2_ear = 2131231316;
    photosuite_fc2_et_0a = 2131231317;
    photosuite_fc2_et_1a = 2131231318;
    photosuite_fc2_et_2a = 2131231319;
    photosuite_fc2_et_3a = 2131231320;
    photosuite_fc2_et_4a = 2131231321;
    photosuite_fc2_fat_1a = 2131231322;
    photosuite_fc2_fat_2a = 2131231323;
    photosuite_fc2_fat_3a = 2131231324;
    photosuite_fc2_fat_4a = 2131231325;
    photosuite_fc2_helmet = 2131231326;
    photosuite_fc2_promo_icon = 2131231327;
    photosuite_fc2_promo_img1 = 2131231328;
    photosuite_fc2_promo_img3 = 2131231329;
    photosuite_fc2_promo_toolbar = 2131231330;
    photosuite_fe_promo_black = 2131231331;
    photosuite_fe_promo_icon = 2131231332;
    photosuite_fe_promo_img1 = 2131231333;
    photosuite_fe_promo_img2 = 2131231334;
    photosuite_fe_promo_img3 = 2131231335;
    photosuite_fe_promo_img4 = 2131231336;
    photosuite_fe_promo_toolbar = 2131231337;
    // This value, 2131231342, sits one below photosuite_placeholder_doclist_icon's literal
    // 2131231343.
    photosuite_pcm_promo_icon = 2131231342;
    photosuite_promo_arrow = 2131231345;
    photosuite_promo_hand = 2131231346;
    photosuite_promo_press = 2131231347;
    photosuite_promo_ripple = 2131231348;
    // This is the highest value set in this block, placed between the neighbouring textpicker_
    // color constants.
    textpicker_color_picker = 2131231379;
  }
}
