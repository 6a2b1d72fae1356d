package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

/**
 * Undo entry for an edit that changes the image size; width and height are ratios to the
 * previous image.
 */
public class SizeChangeImageState extends ImageState implements UndoState, Proguard.Keep {
  private float width;
  private float height;

  /**
   * Leaves width and height at 0.
   */
  public SizeChangeImageState() {
    super();
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  public SizeChangeImageState(ImageState imageState, float width, float height) {
    super();
    // Only the frame and bitmap ids are taken from the given state.
    this.frameId = imageState.getFrameId();
    this.bitmapId = imageState.getBitmapId();
    // The time is when this entry is made, not the given state's time.
    this.timestamp = System.currentTimeMillis();
    // A ratio, e.g. 0.5 means half the previous width.
    this.width = width;
    this.height = height;
  }
}
