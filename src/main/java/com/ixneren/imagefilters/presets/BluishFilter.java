/*
 * Raises brightness, boosts the blue channel and darkens the edges with an opaque black vignette,
 * all in one GenericFilter run built from GenericFilterParams.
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

public class BluishFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
      GenericFilter gf = new GenericFilter();
      GenericFilterParams gfp = new GenericFilterParams();
      gfp.colorSettingsEnabled = true;
      gfp.saturation = 1;
      gfp.contrast = 0.0f;
      gfp.brightness = 0.2f;

      //Make everything blue
      gfp.secondaryMatrixEnabled = true;
      // Red and green pass through unchanged, while blue becomes 1.6*B + 1.6, clamped to 0..255. B
      // = 100 gives 161.6, and any blue of 159 or more (1.6*159 + 1.6 = 256) ends at 255.
      gfp.secondaryMatrix = new float[] {
          1f, 0f, 0f, 0f, 0f,
          0f, 1f, 0f, 0f, 0f,
          0f, 0f, 1.6f, 0f, 1.6f,
          0f, 0f, 0f, 1f, 0f,
      };
      
      //Darken the edges with a black vignette
      gfp.vignetteEnabled = true;
      // The radius is 0.65, smaller than BloomFilter's 0.9.
      gfp.vignetteRadius = 0.65f;
      // 0xFF000000 is fully opaque black, the outer color at position 1, with transparent at
      // position 0.
      gfp.vignetteColors = new int[] {Color.TRANSPARENT, 0xFF000000};
      gfp.vignettePositions = new float[] {0f, 1f};

      Bundle bundle = GenericFilter.createBundle(gfp);
      // params is not read; the canvas GenericFilter returns is handed back as is.
      FilterCanvas filterCanvas = gf.apply(context, photo, bundle);
     
      return filterCanvas;
  }
}
