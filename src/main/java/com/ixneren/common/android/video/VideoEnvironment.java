package com.ixneren.common.android.video;

import android.annotation.TargetApi;
import android.os.Build;

import com.ixneren.common.android.Logger;

/**
 * Keeps the video availability state
 */
@TargetApi(18)
public class VideoEnvironment {
  /**
   * Nothing here assigns this field, so getInstance fails its check until it has been set.
   */
  private static VideoEnvironment instance;

  public static VideoEnvironment getInstance() {
    Logger.checkTrue(instance != null, "Must call init before getInstance");
    return instance;
  }

  /**
   * Video needs API 18, the level this class targets.
   */
  public boolean isSupported() {
    return Build.VERSION.SDK_INT >= 18;
  }

  public String getVersionName() {
    throw null;
  }
}
