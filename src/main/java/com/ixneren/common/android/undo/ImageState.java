/*
 * Base undo entry. It names the frame and the bitmap it refers to and records when it was made;
 * BitmapRemovalTask uses the bitmap id to delete cached bitmaps.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

public class ImageState implements UndoState, Proguard.Keep {
  protected String frameId;
  protected String bitmapId;
  protected long timestamp;

  public ImageState() {
    super();
  }

  public String getBitmapId() {
    return bitmapId;
  }

  public String getFrameId() {
    return frameId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * The timestamp is taken here. The no-arg constructor leaves it at 0 and both ids null.
   */
  public ImageState(String bitmapId, String frameId) {
    super();
    this.bitmapId = bitmapId;
    this.frameId = frameId;
    this.timestamp = System.currentTimeMillis();
  }
}
