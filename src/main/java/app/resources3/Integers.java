/*
 * Defines fourteen named int constants, 2131361792 through 2131361805, one apart in declaration
 * order. That range lies wholly above the Dimens values, so no value appears in both classes.
 */
package app.resources3;

public final class Integers {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int config_tooltipAnimTime = 2131361797;
    public static final int design_snackbar_text_max_lines = 2131361798;
    /**
     * Holds 2131361799 like its neighbours, so it is not a version number that can be compared
     * directly.
     */
    public static final int google_play_services_version = 2131361799;
    public static final int hide_password_duration = 2131361800;
    public static final int indicator_dimmed_alpha = 2131361801;
    public static final int show_password_duration = 2131361802;
    public static final int status_bar_notification_info_maxnum = 2131361803;
    public static final int textpicker_edit_text_dialog_max_lines = 2131361804;
    public static final int textpicker_edit_text_dialog_min_lines = 2131361805;
}
