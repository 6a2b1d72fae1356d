/*
 * Stores a rectangle as left, top, right and bottom floats, compares it by value and converts it
 * to an Android RectF. Only constructors set the edges, since there are no setters. The fixed
 * serialVersionUID keeps serialized forms readable as long as the fields stay compatible.
 */
package com.ixneren.common.android.media.model;

import android.graphics.RectF;

import com.ixneren.common.Proguard;

import java.io.Serializable;

public class ImageAreaOfInterest implements Serializable, Proguard.Keep {
  
  static final long serialVersionUID = -7653599900183647489L;

  private float bottom;
  private float left;
  private float right;
  private float top;
  
  /**
   * Leaves all four edges at 0.
   */
  public ImageAreaOfInterest() {
    
  }
  
  public ImageAreaOfInterest(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  public float getBottom() {
    return bottom;
  }
  
  public float getLeft() {
    return left;
  }

  public float getRight() {
    return right;
  }

  public float getTop() {
    return top;
  }
  
  @Override
  public boolean equals(Object o) {
    // Uses ==, so NaN edges never match and 0.0 equals -0.0. hashCode maps both zeros to 0 to
    // agree with this.
    if (!(o instanceof ImageAreaOfInterest)) {
      return false;
    }
    ImageAreaOfInterest aoi = (ImageAreaOfInterest)o;
    return left == aoi.left && top == aoi.top && right == aoi.right && bottom == aoi.bottom;
  }
  
  @Override
  public int hashCode() {
    int result = (left != +0.0f ? Float.floatToIntBits(left) : 0);
    result = 31 * result + (top != +0.0f ? Float.floatToIntBits(top) : 0);
    result = 31 * result + (right != +0.0f ? Float.floatToIntBits(right) : 0);
    result = 31 * result + (bottom != +0.0f ? Float.floatToIntBits(bottom) : 0);
    return result;
  }
  
  public RectF toRectF() {
    return new RectF(left, top, right, bottom);
  }

  @Override
  public ImageAreaOfInterest clone() {
    return new ImageAreaOfInterest(left, top, right, bottom);
  }
}
