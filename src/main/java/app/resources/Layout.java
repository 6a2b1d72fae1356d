/*
 * Publishes layout resource IDs under the Layout class name, one public static final int per
 * layout, each copied from the same-named field of R.layout. R has no import here, so it resolves
 * to R in this same package. Nothing runs besides the field initializers, no field reads another
 * and there are no methods, so callers pass these ints wherever Android takes a layout ID. Whether
 * a caller gets the number inlined at compile time or reads it when Layout is initialized depends
 * on whether the matching R field is a compile-time constant, which only R's declaration decides.
 */
package app.resources;

/**
 * Holds only static fields, so it is used through its name; being final, it cannot be subclassed,
 * and its implicit constructor makes an instance with no state.
 */
public final class Layout {
    /**
     * Each entry must keep the exact name of a layout resource: if that resource is renamed or
     * deleted, R.layout loses the field and this line stops compiling, so such breakage shows at
     * build time instead of at run time.
     */
    public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
    public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
    public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
    public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
    public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
    /**
     * Java forbids two fields of the same name in one class, so a second entry for an existing
     * layout cannot reuse its name; two fields could still point at the same R field only under
     * different names.
     */
    public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
    public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
    public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
    public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
    public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
    public static final int abc_screen_simple = R.layout.abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view = R.layout.abc_search_view;
    public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    /**
     * A layout ID such as this one is what setContentView(int) or LayoutInflater.inflate(int,
     * ViewGroup) expects; the class itself never inflates anything, so which screen or dialog uses
     * it is decided by the calling code.
     */
    public static final int activity_common_code_rate_app_dialog = R.layout.activity_common_code_rate_app_dialog;
    /**
     * The odd word in this name is kept as it stands, both here and in R.layout, since the two
     * must match letter for letter.
     */
    public static final int activity_common_code_ixneren_share_activity = R.layout.activity_common_code_ixneren_share_activity;
    public static final int bottom_sheet = R.layout.bottom_sheet;
    /**
     * Entries are in alphabetical order by name; the order has no effect on the values because no
     * initializer reads another field, so a new entry can go anywhere, though keeping the sort
     * makes entries easy to find.
     */
    public static final int com_facebook_activity_layout = R.layout.com_facebook_activity_layout;
    public static final int com_facebook_device_auth_dialog_fragment = R.layout.com_facebook_device_auth_dialog_fragment;
    public static final int com_facebook_login_fragment = R.layout.com_facebook_login_fragment;
    public static final int com_facebook_smart_device_dialog_fragment = R.layout.com_facebook_smart_device_dialog_fragment;
    public static final int com_facebook_tooltip_bubble = R.layout.com_facebook_tooltip_bubble;
    public static final int common_code_item_save_to_gallery = R.layout.common_code_item_save_to_gallery;
    public static final int common_code_item_ixneren_share = R.layout.common_code_item_ixneren_share;
    public static final int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
    public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
    public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
    public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
    public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
    public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
    public static final int design_navigation_item = R.layout.design_navigation_item;
    public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
    public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
    public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
    public static final int design_navigation_menu = R.layout.design_navigation_menu;
    public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
    public static final int design_text_input_password_icon = R.layout.design_text_input_password_icon;
    /**
     * Only the ID is stored; the layout's views and their own IDs live in the resource, so adding
     * a view to a layout needs no change in this class.
     */
    public static final int fabmenu_item = R.layout.fabmenu_item;
    public static final int gallery_contentgrid = R.layout.gallery_contentgrid;
    public static final int gallery_dialog_feedback = R.layout.gallery_dialog_feedback;
    public static final int gallery_dialog_rate_app = R.layout.gallery_dialog_rate_app;
    /**
     * The gallery_row entries are distinct fields for distinct row layouts; code choosing among
     * them must name each one, so removing a field here breaks every caller that names it at
     * compile time.
     */
    public static final int gallery_row_empty = R.layout.gallery_row_empty;
    public static final int gallery_row_generic_layout = R.layout.gallery_row_generic_layout;
    public static final int gallery_row_header = R.layout.gallery_row_header;
    public static final int gallery_row_items = R.layout.gallery_row_items;
    public static final int gallery_row_items_annotated_image = R.layout.gallery_row_items_annotated_image;
    public static final int gallery_row_items_button = R.layout.gallery_row_items_button;
    public static final int gallery_row_items_extension = R.layout.gallery_row_items_extension;
    public static final int gallery_row_items_image = R.layout.gallery_row_items_image;
    public static final int gallery_row_items_selectable_image = R.layout.gallery_row_items_selectable_image;
    public static final int gallery_row_promoted_app = R.layout.gallery_row_promoted_app;
    public static final int gallery_row_rate = R.layout.gallery_row_rate;
    public static final int gallery_row_remove_ads_promotion = R.layout.gallery_row_remove_ads_promotion;
    /**
     * The six messenger button entries differ only in the layout each names; nothing in this class
     * chooses between them, so a caller wanting another variant picks another field.
     */
    public static final int messenger_button_send_blue_large = R.layout.messenger_button_send_blue_large;
    public static final int messenger_button_send_blue_round = R.layout.messenger_button_send_blue_round;
    public static final int messenger_button_send_blue_small = R.layout.messenger_button_send_blue_small;
    public static final int messenger_button_send_white_large = R.layout.messenger_button_send_white_large;
    public static final int messenger_button_send_white_round = R.layout.messenger_button_send_white_round;
    public static final int messenger_button_send_white_small = R.layout.messenger_button_send_white_small;
    public static final int notification_action = R.layout.notification_action;
    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static final int notification_media_action = R.layout.notification_media_action;
    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    /**
     * A layout ID can also be handed to RemoteViews(String, int), whose view hierarchy is
     * displayed in another process; the int is the same kind of value either way, so the
     * notification entries need no special handling here.
     */
    public static final int notification_template_big_media = R.layout.notification_template_big_media;
    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
    public static final int notification_template_media = R.layout.notification_template_media;
    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
    public static final int overlay_tip_button_ok = R.layout.overlay_tip_button_ok;
    public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
    public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
    public static final int standard_toolbar = R.layout.standard_toolbar;
    public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    /**
     * To add a layout reference, first add the layout resource so the build generates the R.layout
     * field, then add a line of this same form; the reverse order leaves this class unable to
     * compile.
     */
    public static final int tooltip = R.layout.tooltip;
}
