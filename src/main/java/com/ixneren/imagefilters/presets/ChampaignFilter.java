/*
 * Lowers saturation, adds contrast and a little brightness and warms the colors in one
 * GenericFilter pass. It then calls FilterOverlayUtils.applyVignette on the same bitmap and
 * returns a canvas made from it.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilterParams;

public class ChampaignFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params)
      throws FilterException {

    GenericFilter gf = new GenericFilter();
    GenericFilterParams gfp = new GenericFilterParams();
    gfp.colorSettingsEnabled = true;
    gfp.saturation = 0.5f;
    gfp.contrast = 0.3f;
    gfp.brightness = 0.05f;

    //Make everything warmer
    gfp.secondaryMatrixEnabled = true;
    // Offsets only: red +30, green +10, blue -60, so (100, 100, 100) becomes (130, 110, 40), and a
    // blue of 60 or less drops to 0.
    gfp.secondaryMatrix = new float[] {
        1f, 0f, 0f, 0f, 30f,
        0f, 1f, 0f, 0f, 10f,
        0f, 0f, 1f, 0f, -60f,
        0f, 0f, 0f, 1f, 0f,
    };
    
    // The canvas GenericFilter returns is discarded; ret below is made from photo itself.
    gf.apply(context, photo, GenericFilter.createBundle(gfp));
    
    FilterCanvas ret = FilterCanvas.forBitmap(photo);
    // Passed photo, the bitmap ret was built from, with 20.0 as its second argument, after ret is
    // created.
    FilterOverlayUtils.applyVignette(photo, 20.0);    
    
    return ret;
  }
}
