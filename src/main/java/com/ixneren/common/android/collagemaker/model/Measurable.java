package com.ixneren.common.android.collagemaker.model;

public class Measurable {
  /**
   * Calling this always throws NullPointerException.
   */
  public float measure() {
    throw null;
  }
}
