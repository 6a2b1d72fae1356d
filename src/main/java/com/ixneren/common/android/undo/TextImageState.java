/*
 * Undo entry for placed text. It holds the TextSpec plus placement: width, rotation, uniform
 * scale, a separate vertical scale, and center. The frame and bitmap identity are copied from an
 * existing ImageState.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.textrendering.TextSpec;

public class TextImageState extends ImageState implements UndoState, Proguard.Keep {

  private float width;
  private float rotate;
  private float scale;
  /**
   * Default used by the no-arg constructor; the full constructor always sets scaleY explicitly.
   */
  private float scaleY = 1.0f;
  private float centerX;
  private float centerY;
  private TextSpec textSpec;

  public TextImageState() {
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

  public float getScaleY() {
    return scaleY;
  }

  public TextSpec getTextSpec() {
    return textSpec;
  }

  public float getWidth() {
    return width;
  }

  /**
   * Copies the frame and bitmap ids from imageState and takes a fresh timestamp. textSpec is
   * stored as given.
   */
  public TextImageState(ImageState imageState, TextSpec textSpec,
                        float width, float rotate, float scale, float centerX, float centerY, float scaleY) {
    super();
    this.frameId = imageState.getFrameId();
    this.bitmapId = imageState.getBitmapId();
    this.timestamp = System.currentTimeMillis();

    this.textSpec = textSpec;

    this.width = width;
    this.rotate = rotate;
    this.scale = scale;
    this.centerX = centerX;
    this.centerY = centerY;

    this.scaleY = scaleY;
  }
}
