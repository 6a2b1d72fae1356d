package com.ixneren.common.android.video;

import com.ixneren.common.android.TypedValue;

/**
 * Configuration values for the video rendering process
 */
public class VideoConfig {
  /**
   * Nothing here assigns this field, so getInstance throws until it has been set.
   */
  private static VideoConfig instance;

  public static VideoConfig getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Must call init before getting instance.");
    }
    return instance;
  }

  /**
   * @param name The config name
   */
  public int getIntValue(String name) {
    // This always throws a NullPointerException.
    throw null;
  }

  /**
   * @param name The config name
   */
  public TypedValue getTypedValue(String name) {
    throw null;
  }
}
