/*
 * Copies a quad's four corners when it is built, then produces a path of its edges clipped to a
 * bitmap's bounds.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Path;

import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.QuadShape;
import com.ixneren.common.geometry.Segment;

public class QuadOutlineBuilder {
  private Point2 topLeft;
  private Point2 topRight;
  private Point2 bottomRight;
  private Point2 bottomLeft;

  public QuadOutlineBuilder(QuadShape quad) {
    topLeft = new Point2(quad.getTopLeft());
    topRight = new Point2(quad.getTopRight());
    bottomRight = new Point2(quad.getBottomRight());
    bottomLeft = new Point2(quad.getBottomLeft());
  }

  /**
   * Clips each edge to the rectangle from (0,0) to (bitmapWidth, bitmapHeight). Each edge that
   * survives becomes its own moveTo/lineTo pair, so the path is not closed. Returns null when no
   * edge crosses the rectangle.
   */
  public Path buildOutline(int bitmapWidth, int bitmapHeight) {
    Segment segments[] = new Segment[] {
        new Segment(topLeft, topRight),
        new Segment(topRight, bottomRight),
        new Segment(bottomRight, bottomLeft),
        new Segment(bottomLeft, topLeft)};

    Path result = null;
    for (int i = 0; i < 4; ++i) {
      Segment clipped = segments[i].clipTo(0, 0, bitmapWidth, bitmapHeight);
      if (clipped != null) {
        if (result == null) {
          result = new Path();
        }

        result.moveTo(clipped.x1, clipped.y1);
        result.lineTo(clipped.x2, clipped.y2);
      }
    }

    return result;
  }
}
