/*
 * Holds eight int identifiers, valued 0x7f030000 through 0x7f030007 in declaration order with no
 * gaps.
 */
package app.resources3;

public final class MiscResourceIds {
    /**
     * These are compile-time constants: callers embed the values and must be recompiled if one
     * changes.
     */
    public static final int com_google_android_gms_fonts_certs = 0x7f030000;
    public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
    public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
    public static final int image_filter_credits = 0x7f030003;
    public static final int makeup_plugin_eye_shadow_colors = 0x7f030004;
    public static final int makeup_plugin_lipstick_colors = 0x7f030005;
    public static final int makeup_plugin_powder_colors = 0x7f030006;
    public static final int photopicker_instagram_filter = 0x7f030007;
}
