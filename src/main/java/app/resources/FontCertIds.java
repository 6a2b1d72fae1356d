/*
 * Integer ids for three font certificate resources, all compile-time constants.
 */
package app.resources;

public final class FontCertIds {

  public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;

  public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;


  /**
   * Declared last but holds the lowest of the three values, so declaration order does not follow
   * value order here.
   */
  public static final int com_google_android_gms_fonts_certs = 0x7f030000;

}
