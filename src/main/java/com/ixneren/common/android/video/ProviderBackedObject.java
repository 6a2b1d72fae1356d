/*
 * Timeline item backed by a BitmapSource that must not be null, spanning startFrame to endFrame.
 */
package com.ixneren.common.android.video;

import com.ixneren.common.android.Logger;

public class ProviderBackedObject extends TimelineItem {
  private BitmapSource provider;

  private boolean enabled2 = false;

  protected ProviderBackedObject(BitmapSource provider, int startFrame, int endFrame) {
    super(startFrame, endFrame);
    Logger.checkTrue(provider != null, "Must supply provider");
    this.provider = provider;
  }

  /**
   * Takes a length instead of an end frame: start 10 and length 5 give frames 10 to 15.
   */
  public static ProviderBackedObject create(BitmapSource provider, int startFrame, int length) {
    return new ProviderBackedObject(provider, startFrame, startFrame + length);
  }

  public BitmapSource getProvider() {
    return provider;
  }
}
