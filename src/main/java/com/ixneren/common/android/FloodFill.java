package com.ixneren.common.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Scanline flood fill over a pixel copy; results are written back to the bitmap only at the end of
 * fill().
 */
public class FloodFill {
  protected Bitmap bitmap;           // The bitmap to use as fill canvas
  protected int[] tolerance;         // Tolerance per RGB component
  protected int width;               // Bitmap width
  protected int height;              // Bitmap height
  protected int[] pixels;            // Pixel data
  protected int fillColor;           // The replacement color
  protected int[] targetColor;       // The color we're looking for
  protected boolean[] visited;       // Visited pixels
  protected Queue<FloodFillSegment> queue;

  /**
   * FloodFillSegment
   *
   * This represents a straight line segment in a path
   * to be transformed
   */
  protected class FloodFillSegment {
    public int startX;
    public int endX;
    public int y;

    public FloodFillSegment(int startX, int endX, int y) {
      this.startX = startX;
      this.endX = endX;
      this.y = y;
    }
  }

  /**
   * Fields are zeroed first because the setters below read width and the targetColor array.
   */
  public FloodFill(Bitmap bitmap, int targetColor, int fillColor) {
    this.bitmap = null;
    this.tolerance = new int[] { 0, 0, 0 };
    this.width = 0;
    this.height = 0;
    this.pixels = null;
    this.fillColor = 0;
    this.targetColor = new int[] { 0, 0, 0 };

    setBitmap(bitmap);
    setFillColor(fillColor);
    setTargetColor(targetColor);
  }

  public void setBitmap(Bitmap bitmap) {
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    this.bitmap = bitmap;

    // Pixels are stored row-major: index = width * y + x.
    pixels = new int[width * height];
    this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
  }

  public void setFillColor(int color) {
    fillColor = color;
  }

  public void setTargetColor(int targetColor) {
    this.targetColor[0] = Color.red(targetColor);
    this.targetColor[1] = Color.green(targetColor);
    this.targetColor[2] = Color.blue(targetColor);
  }

  public void setTolerance(int tolerance) {
    // Tolerance is symmetric per channel, so a tolerance of 10 around red 100 accepts 90 to 110.
    this.tolerance = new int[] { tolerance, tolerance, tolerance };
  }

  /**
   * Fill
   *
   * Fill the bitmap with the replacement color, using a FloodFill algorithm to fill all
   * pixels that have the same target color/tolerance starting from (x, y)
   */
  public void fill(int x, int y) {

    // Reset the state of the filling data objects
    reset();

    // If the target color wasn't set manually, set it to the color of the first pixel
    if ((targetColor[0] == 0) && (targetColor[1] == 0) && (targetColor[2] == 0)) {
      int pixel = pixels[(width * y) + x];

      targetColor[0] = (pixel >> 16) & 0x000000FF;
      targetColor[1] = (pixel >> 8) & 0x000000FF;
      targetColor[2] = (pixel >> 0) & 0x000000FF;
    }

    // Start by calculating the segment for the starting pixel
    scanLine(x, y);

    // For every pixel in the queue, calculate the segments above and below it
    // for the same range of x values. Keep doing this until we're out of
    // segments
    while (queue.size() > 0) {
      FloodFillSegment segment = queue.remove();
      int upY = segment.y - 1;
      int downY = segment.y + 1;
      // Indexes start at startX and advance with cx, tracking the pixel directly above and below.
      int upI = (width * upY) + segment.startX;
      int downI = (width * downY) + segment.startX;

      for (int cx = segment.startX; cx <= segment.endX; cx++) {
        // Only check the top if we're not off the edge
        // Only check the top if we haven't been there before, and
        // we have the target color there. If so, calculate the
        // segment for filling
        if ((segment.y > 0) && (!visited[upI]) && (matchesTarget(upI))) {
          scanLine(cx, upY);
        }

        // Only check the bottom if we're not off the edge
        // Only check the bottom if we haven't been there before, and
        // we have the target color there. If so, calculate the
        // segment for filling
        if ((segment.y < (height - 1)) && (!visited[downI]) && (matchesTarget(downI))) {
          scanLine(cx, downY);
        }

        downI++;
        upI++;
      }
    }

    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }

  /**
   * Reset
   *
   * This is used to reset the internal state of the filling objects
   * before another fill call on the current bitmap with the same color/tolerance
   * is possible
   */
  protected void reset() {
    // Fresh visited array and queue per fill, so repeated fills on the same bitmap start clean.
    visited = new boolean[pixels.length];
    queue = new LinkedList<FloodFillSegment>();
  }

  /**
   * ScanLine
   *
   * This method expands a line horizontally until the limits of the
   * path we're filling are hit.
   */
  protected void scanLine(int x, int y) {
    int cx = x;
    int cy = y;
    int i = (width * cy) + cx;

    // Scan from the center, going left, until we
    // hit the limit
    do {
      pixels[i] = fillColor;
      visited[i] = true;

      cx--;
      i--;

      // cx < 0 is tested first, so index -1 from row 0 is never read; on other rows i then points
      // to the previous row's end.
      if ((cx < 0) || (visited[i]) || (!matchesTarget(i))) {
        break;
      }
    } while (true);

    int minX = cx + 1;
    cx = x;
    i = (width * cy) + cx;

    // Scan from the center, going right, until we
    // hit the limit
    do {
      pixels[i] = fillColor;
      visited[i] = true;

      cx++;
      i++;

      // cx >= width is checked first, which guards the index past the last pixel.
      if ((cx >= width) || (visited[i]) || (!matchesTarget(i))) {
        break;
      }
    } while (true);

    int maxX = cx - 1;

    // Add the new line segment to the queue
    FloodFillSegment segment = new FloodFillSegment(minX, maxX, y);
    // minX and maxX bound the filled run, and each queued run is later scanned above and below.
    queue.offer(segment);
  }

  /**
   * MatchesTarget
   *
   * Returns true if the pixel at the specified index up to tolerance
   * matches the color we're looking for
   */
  protected boolean matchesTarget(int pixelI) {
    // Alpha is ignored; only the RGB channels are compared.
    int ri = (pixels[pixelI] >>> 16) & 0x000000FF;
    int gi = (pixels[pixelI] >>> 8) & 0x000000FF;
    int bi = (pixels[pixelI] >>> 0) & 0x000000FF;

    return ( (ri >= (targetColor[0] - tolerance[0])) && (ri <= (targetColor[0] + tolerance[0])) &&
             (gi >= (targetColor[1] - tolerance[1])) && (gi <= (targetColor[1] + tolerance[1])) &&
             (bi >= (targetColor[2] - tolerance[2])) && (bi <= (targetColor[2] + tolerance[2])) );
  }
}
