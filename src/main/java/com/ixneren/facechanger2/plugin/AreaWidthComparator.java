/*
 * Orders detected face areas from widest to narrowest by comparing the widths of their rectangles.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.android.media.model.ImageAreaOfInterest;

import java.util.Comparator;

class AreaWidthComparator implements Comparator<ImageAreaOfInterest> {
  final DetectFacesFromFileTask task;

  AreaWidthComparator(DetectFacesFromFileTask task) {
    this.task = task;
  }

  @Override
  public int compare(ImageAreaOfInterest a1, ImageAreaOfInterest a2) {
    float aWidth = a1.toRectF().width();
    float bWidth = a2.toRectF().width();
    // The arguments are swapped to get descending order: for widths 0.3 and 0.5, compare(0.3, 0.5)
    // returns a positive value, so 0.5 sorts first.
    return Float.compare(bWidth, aWidth); // reverse
  }
}
