/*
 * Undo entry for freehand drawing. It holds the image identity plus an ordered list of strokes,
 * which can be extended through addStroke.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.media.model.DrawingStroke;

import java.util.ArrayList;
import java.util.List;

public class DrawImageState extends ImageState implements UndoState, Proguard.Keep {
  private List<DrawingStroke> strokes = new ArrayList<DrawingStroke>();

  public DrawImageState() {
    super();
  }

  public void addStroke(DrawingStroke s) {
    strokes.add(s);
  }

  /**
   * Returns the live list, so changes made by callers alter this state.
   */
  public List<DrawingStroke> getStrokes() {
    return strokes;
  }

  public DrawImageState(ImageState imageState) {
    this(imageState, null);
  }

  /**
   * Copies the frame and bitmap ids but not the timestamp, which stays 0. It stores clones of the
   * strokes rather than the caller's objects, and a null list leaves the strokes empty.
   */
  public DrawImageState(ImageState imageState, List<DrawingStroke> strokes) {
    super();
    this.frameId = imageState.getFrameId();
    this.bitmapId = imageState.getBitmapId();

    if (strokes != null) {
      for (DrawingStroke s : strokes) {
        this.strokes.add(s.clone());
      }
    }
  }
}
