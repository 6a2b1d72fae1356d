/*
 * Undo entry for a placed sticker. It stores the sticker image URI and its placement: width,
 * rotation, center, opacity, vertical scale and mirroring. The frame and bitmap identity come from
 * an existing ImageState.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

public class StickerImageState extends ImageState implements UndoState, Proguard.Keep {
  private String imageUri;
  private float width;
  private float rotate;
  private float centerX;
  private float centerY;
  private float opacity;
  /**
   * This default and mirror=false apply only to instances made with the no-arg constructor.
   */
  private float scaleY = 1.0f;
  private boolean mirror = false;

  public StickerImageState() {
    super();
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public String getImageUri() {
    return imageUri;
  }

  public float getOpacity() {
    return opacity;
  }

  public float getRotate() {
    return rotate;
  }

  public float getScaleY() {
    return scaleY;
  }

  public float getWidth() {
    return width;
  }

  public boolean isMirror() {
    return mirror;
  }

  /**
   * Copies the frame and bitmap ids from imageState but stamps a new timestamp, so the entry
   * records its own creation time and not that of the source state.
   */
  public StickerImageState(ImageState imageState, String imageUri,
                           float width, float rotate, float centerX, float centerY, float opacity, float scaleY, boolean mirror) {
    super();
    this.frameId = imageState.getFrameId();
    this.bitmapId = imageState.getBitmapId();
    this.timestamp = System.currentTimeMillis();

    this.imageUri = imageUri;

    this.width = width;
    this.rotate = rotate;
    this.centerX = centerX;
    this.centerY = centerY;
    this.opacity = opacity;
    this.scaleY = scaleY;
    this.mirror = mirror;
  }
}
