/*
 * Lists the filter presets a user can pick and builds a filter object for a chosen one. Each
 * FilterType constant carries an icon and a display-name resource id for showing the choice, while
 * createFilter turns a constant into a new ImageFilter through a switch. The constant names and
 * the classes they map to follow different naming, so the switch alone decides which
 * implementation each type gets.
 */
package com.ixneren.imagefilters;

import com.ixneren.imagefilters.presets.YolkFilter;
import com.ixneren.imagefilters.presets.GreyFilter;
import com.ixneren.imagefilters.presets.ChampaignFilter;
import com.ixneren.imagefilters.presets.CoolFilter;
import com.ixneren.imagefilters.presets.DarkyFilter;
import com.ixneren.imagefilters.presets.FreshFilter;
import com.ixneren.imagefilters.presets.ColorBoostFilter;
import com.ixneren.imagefilters.presets.SoftFilmFilter;
import com.ixneren.imagefilters.presets.WarmVignetteFilter;
import com.ixneren.imagefilters.presets.NegativeFilter;
import com.ixneren.imagefilters.presets.NoOpFilter;
import com.ixneren.imagefilters.presets.PinholeOverlayFilter;
import com.ixneren.imagefilters.presets.HighContrastFilter;
import com.ixneren.imagefilters.presets.RadialDarkenFilter;
import com.ixneren.imagefilters.presets.SoftGlowFilter;
import com.ixneren.imagefilters.presets.SepiaFilter;
import com.ixneren.imagefilters.presets.VintageFadeFilter;
import com.ixneren.imagefilters.presets.BlackAndWhiteFilter2;
import com.ixneren.imagefilters.presets.BrightFadeFilter;
import com.ixneren.imagefilters.presets.VintageOverlayFilter;
import com.ixneren.imagefilters.presets.VignetteOverlayFilter;
import com.ixneren.imagefilters.presets.AndyFilter;
import com.ixneren.imagefilters.presets.BinaryFilter;
import com.ixneren.imagefilters.presets.BloomFilter;
import com.ixneren.imagefilters.presets.BluishFilter;
import com.ixneren.imagefilters.presets.BlackAndWhiteFilter;

public class ImageFilters {
  /**
   * Declaration order is the order values() returns, so a list built from values() shows NONE
   * first and CHAMPAIGN last; a new constant also needs a case in createFilter, or it falls to the
   * no-op default.
   */
  public enum FilterType {
    NONE(DrawableIds.image_filter_icon_none,
        ImageFilterNames.image_filter_name_none), REDDISH(
        DrawableIds.image_filter_icon_reddish,
        ImageFilterNames.image_filter_name_reddish), B_W(
        DrawableIds.image_filter_icon_black_and_white,
        ImageFilterNames.image_filter_name_bw), SHADOW(
        DrawableIds.image_filter_icon_shadow,
        ImageFilterNames.image_filter_name_shadow), YOLK(
        DrawableIds.image_filter_icon_yolk,
        ImageFilterNames.image_filter_name_yolk), WORN(
        DrawableIds.image_filter_icon_worn,
        ImageFilterNames.image_filter_name_worn), BLUISH(
        DrawableIds.image_filter_icon_bluish,
        ImageFilterNames.image_filter_name_bluish), PINHOLE(
        DrawableIds.image_filter_icon_pinhole,
        ImageFilterNames.image_filter_name_pinhole), COOL(
        DrawableIds.image_filter_icon_cool,
        ImageFilterNames.image_filter_name_cool), LOFI(
        DrawableIds.image_filter_icon_lofi,
        ImageFilterNames.image_filter_name_lofi), SEPIA(
        DrawableIds.image_filter_icon_sepia,
        ImageFilterNames.image_filter_name_sepia), DARKY(
        DrawableIds.image_filter_icon_darky,
        ImageFilterNames.image_filter_name_darky), TV_PRO(
        DrawableIds.image_filter_icon_tv_pro,
        ImageFilterNames.image_filter_name_tv_pro), GRINNISH(
        DrawableIds.image_filter_icon_grinnish,
        ImageFilterNames.image_filter_name_grinnish), VINTAGE(
        DrawableIds.image_filter_icon_vintage,
        ImageFilterNames.image_filter_name_vintage), LOMO(
        DrawableIds.image_filter_icon_lomo,
        ImageFilterNames.image_filter_name_lomo), ANDY(
        DrawableIds.image_filter_icon_andy,
        ImageFilterNames.image_filter_name_andy), RAINBOW(
        DrawableIds.image_filter_icon_rainbow,
        ImageFilterNames.image_filter_name_rainbow), B_W_1(
        DrawableIds.image_filter_icon_bw1,
        ImageFilterNames.image_filter_name_grey), RGB(
        DrawableIds.image_filter_icon_rgb,
        ImageFilterNames.image_filter_name_rgb), SOFT(
        DrawableIds.image_filter_icon_soft,
        ImageFilterNames.image_filter_name_soft), BINARY(
        DrawableIds.image_filter_icon_binary,
        ImageFilterNames.image_filter_name_binary), NEGATIVE(
        DrawableIds.image_filter_icon_negative,
        ImageFilterNames.image_filter_name_negative), BLOOM(
        DrawableIds.image_filter_icon_bloom,
        ImageFilterNames.image_filter_name_bloom), FRESH(
        DrawableIds.image_filter_icon_fresh,
        ImageFilterNames.image_filter_name_fresh), CHAMPAIGN(
        DrawableIds.image_filter_icon_champaign,
        ImageFilterNames.image_filter_name_champaign);

    /**
     * Icon resource id from DrawableIds, set once in the constructor and never changed.
     */
    private int iconResId;
    /**
     * Display-name resource id from ImageFilterNames; B_W_1 uses the grey name.
     */
    private int nameResId;

    private FilterType(int iconResId, int nameResId) {
      this.iconResId = iconResId;
      this.nameResId = nameResId;
    }

    public int getIconResId() {
      return iconResId;
    }

    public int getNameResId() {
      return nameResId;
    }
  }

  /**
   * Returns a new instance on every call, so two callers never share one filter object. A null
   * type throws NullPointerException, because switching on an enum dereferences it.
   */
  public static ImageFilter createFilter(FilterType type) {
    switch (type) {
    // Several constants map to classes with unrelated names, e.g. B_W_1 to GreyFilter, GRINNISH to
    // ColorBoostFilter and RAINBOW to RadialDarkenFilter, so the effect a type shows comes from
    // this mapping, not from its name.
    case B_W_1:
      return new GreyFilter();
    case ANDY:
      return new AndyFilter();
    // B_W and SOFT both build black-and-white classes, BlackAndWhiteFilter and
    // BlackAndWhiteFilter2.
    case B_W:
      return new BlackAndWhiteFilter();
    case BINARY:
      return new BinaryFilter();
    case BLOOM:
      return new BloomFilter();
    case BLUISH:
      return new BluishFilter();
    case CHAMPAIGN:
      return new ChampaignFilter();
    case COOL:
      return new CoolFilter();
    case DARKY:
      return new DarkyFilter();
    case FRESH:
      return new FreshFilter();
    case GRINNISH:
      return new ColorBoostFilter();
    case LOFI:
      return new SoftFilmFilter();
    case LOMO:
      return new WarmVignetteFilter();
    case NEGATIVE:
      return new NegativeFilter();
    case PINHOLE:
      return new PinholeOverlayFilter();
    case RAINBOW:
      return new RadialDarkenFilter();
    case REDDISH:
      return new SoftGlowFilter();
    case RGB:
      return new HighContrastFilter();
    case SEPIA:
      return new SepiaFilter();
    case SHADOW:
      return new VintageFadeFilter();
    case SOFT:
      return new BlackAndWhiteFilter2();
    case TV_PRO:
      return new BrightFadeFilter();
    case VINTAGE:
      return new VintageOverlayFilter();
    case WORN:
      return new VignetteOverlayFilter();
    case YOLK:
      return new YolkFilter();
    // Reached by NONE, which has no case of its own, and by any constant without a case, so
    // createFilter never returns null.
    default:
      return new NoOpFilter();
    }
  }
}
