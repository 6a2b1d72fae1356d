package com.ixneren.common.android.collagemaker.model;

public class Measurable {
  /**
   * The frame's scale for the collage inside it; a plain frame leaves the collage at full size.
   */
  public float measure() {
    return 1f;
  }
}
