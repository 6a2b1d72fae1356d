/*
 * Declares getClip, which is typed to return an AbstractBitmapSource.
 */
package com.ixneren.common.android.video;

public class ClipSource {
  public AbstractBitmapSource getClip() {
    throw null;
  }
}
