/*
 * Undo entry for a crop. It adds a center and a rotation to the width and height stored by
 * SizeChangeImageState, and takes the image identity from the given ImageState.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

public class CropImageState extends SizeChangeImageState implements UndoState, Proguard.Keep {
  private float centerX;
  private float centerY;
  private float rotate;

  public CropImageState() {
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

  public CropImageState(ImageState imageState, float width, float height,
                        float centerX, float centerY, float rotate) {
    super(imageState, width, height);
    this.centerX = centerX;
    this.centerY = centerY;
    this.rotate = rotate;
  }
}
