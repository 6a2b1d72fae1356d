/*
 * Integer IDs of array resources; the Instagram filter array supplies the spinner's feed names.
 */
package com.ixneren.photopicker.resources;

public final class ArrayRes {
    public static final int com_google_android_gms_fonts_certs = 2130903040;
    public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
    public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
    public static final int photopicker_instagram_filter = 2130903047;
}
