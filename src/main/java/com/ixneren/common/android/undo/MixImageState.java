/*
 * Undo entry like CropImageState, with an added scale. The center, rotation and scale sit on top
 * of the width and height kept by SizeChangeImageState.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

public class MixImageState extends SizeChangeImageState implements UndoState, Proguard.Keep {
  private float centerX;
  private float centerY;
  private float rotate;
  private float scale;

  public MixImageState() {
    super();
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public float getRotate() {
    return rotate;
  }

  public float getScale() {
    return scale;
  }

  public MixImageState(ImageState imageState, float width, float height,
                       float centerX, float centerY, float rotate, float scale) {
    super(imageState, width, height);
    this.centerX = centerX;
    this.centerY = centerY;
    this.rotate = rotate;
    this.scale = scale;
  }
}
