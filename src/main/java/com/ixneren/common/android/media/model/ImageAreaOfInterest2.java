/*
 * Adds a free-form extras string to the area rectangle, and converts lists of areas into fractions
 * of a given width and height.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.List;

public class ImageAreaOfInterest2 extends ImageAreaOfInterest implements Proguard.Keep {

  /**
   * Key names for probability values; this class keeps extras as an opaque string and never parses
   * it.
   */
  public static final String EXTRA_IS_LEFT_EYE_OPEN_PROBABILITY = "lep";
  public static final String EXTRA_IS_SMILING_PROBABILITY = "sp";
  public static final String EXTRA_IS_RIGHT_EYE_OPEN_PROBABILITY = "rep";

  private String extras;

  public ImageAreaOfInterest2(float left, float top, float right, float bottom, String extras) {
    super(left, top, right, bottom);
    this.extras = extras;
  }

  public static List<ImageAreaOfInterest2> toRelative(List<ImageAreaOfInterest2> areasOfInterest, int width, int height) {
    // Builds new areas and leaves the input list unchanged: left 50 with width 200 becomes 0.25. A
    // zero width or height gives infinite or NaN edges instead of an exception.
    List<ImageAreaOfInterest2> result = new ArrayList<>(areasOfInterest.size());

    for (ImageAreaOfInterest2 aoi : areasOfInterest) {
      result.add(new ImageAreaOfInterest2(aoi.getLeft() / (float) width, aoi.getTop() / (float) height, aoi.getRight() / (float) width, aoi.getBottom() / (float) height, aoi.extras));
    }

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Needs the exact class, matching edges from the base equals, and null-safe equal extras.
    if (o == null || ImageAreaOfInterest2.class != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    ImageAreaOfInterest2 that = (ImageAreaOfInterest2) o;

    if (extras != null ? !extras.equals(that.extras) : that.extras != null) {
      return false;
    }

    return true;
  }

  public String getExtras() {
    return extras;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (extras != null ? extras.hashCode() : 0);
    return result;
  }

  public void setExtras(String extras) {
    this.extras = extras;
  }
}
