/*
 * Brightens the photo, adds a blue tint and darkens the border with a half-transparent dark blue
 * vignette, all in one GenericFilter run configured through GenericFilterParams turned into a
 * Bundle.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilterParams;

public class BloomFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    
    GenericFilter gf = new GenericFilter();
    GenericFilterParams gfp = new GenericFilterParams();
    gfp.colorSettingsEnabled = true;
    gfp.saturation = 1;
    gfp.contrast = 0.0f;
    gfp.brightness = 0.1f;

    //Add brightness and a blue tint
    gfp.secondaryMatrixEnabled = true;
    // Only the offsets differ from identity: red and green gain 30 and blue gains 90, so (100,
    // 100, 100) becomes (130, 130, 190); alpha passes through.
    gfp.secondaryMatrix = new float[] {
        1f, 0f, 0f, 0f, 30f,
        0f, 1f, 0f, 0f, 30f,
        0f, 0f, 1f, 0f, 90f,
        0f, 0f, 0f, 1f, 0f,
    };
    
    gfp.vignetteEnabled = true;
    gfp.vignetteRadius = 0.9f;
    // 0x80000066 is an ARGB color with alpha 0x80 (128 of 255) and blue 0x66, so the outer color
    // is a half-transparent dark blue, with fully transparent as the inner color.
    gfp.vignetteColors = new int[] {Color.TRANSPARENT, 0x80000066};
    // Positions pair with vignetteColors by index: transparent at 0, dark blue at 1.
    gfp.vignettePositions = new float[] {0f, 1f};

    Bundle bundle = GenericFilter.createBundle(gfp);
    // params is never read, so this preset has no caller-tunable settings; the canvas
    // GenericFilter returns is passed back unchanged.
    FilterCanvas filterCanvas = gf.apply(context, photo, bundle);
   
    return filterCanvas;
  }
}
