package com.ixneren.common.android.collagemaker.model;

import com.ixneren.common.Proguard;

import java.util.Arrays;

/**
 * A hole inside a Collage {@link Layout}. Can be rectangluar, circular, or custom (using 2D points).
 * Holes store normalized coordinates [0,1].
 */
public class Hole implements Proguard.Keep {
  private float cx;
  private float cy;
  private float[] points;
  private float width;
  private float height;
  
  public Hole() {
  }
  
  /**
   * Creates a hole out of a path given as a list of float pairs. (x0,y0,x1,y1,..,xN,yN).
   * Coordinates are in standard units of a canvas {@link Background#STARTDARD_UNITS_WIDTH} wide.
   */
  public static Hole newPath(float ... args) {
    // The max accumulators start at 0, which assumes non-negative coordinates; an empty args array
    // leaves the min values at Float.MAX_VALUE.
    float minx = Float.MAX_VALUE;
    float maxx = 0f;
    float miny = Float.MAX_VALUE;
    float maxy = 0f;
    
    // A trailing unpaired value is skipped for the bounds but is still kept in the points.
    for (int i = 0; i < args.length - 1; i += 2) {
      float x = args[i];
      float y = args[i + 1];
      
      maxx = Math.max(maxx, x);
      minx = Math.min(minx,  x);
      
      maxy = Math.max(maxy, y);
      miny = Math.min(miny,  y);
    }
    
    // The center is the bounding-box midpoint; for example, x spanning 0..256 gives a center of
    // 128 and a width of 0.5.
    Hole h = new Hole((minx + maxx) / 2, (miny + maxy) / 2, args);
    
    h.width = (maxx - minx) / Background.STARTDARD_UNITS_WIDTH;
    h.height = (maxy - miny) / Background.STARTDARD_UNITS_WIDTH;

    return h;
  }
  
  /**
   * This is a flat-topped hexagon with vertices at the left and right ends of the horizontal axis.
   */
  public static Hole newHexagonH(float cx, float cy, float radius) {
    float[] points = new float[12];
    
    float a = radius / 2;
    // b is radius*sqrt(3)/2; radius 100 gives a=50 and b≈86.6, the vertices of a regular hexagon.
    float b = (float) Math.sqrt(radius * radius - a * a);
    
    points[0] = cx - radius;
    points[1] = cy;
    points[2] = cx - a;
    points[3] = cy - b;
    points[4] = cx + a;
    points[5] = cy - b;
    points[6] = cx + radius;
    points[7] = cy;
    points[8] = cx + a;
    points[9] = cy + b;
    points[10] = cx - a;
    points[11] = cy + b;
        
    return newPath(points);
  }
  
  /**
   * This is a pointy-topped hexagon with vertices at the top and bottom of the vertical axis.
   */
  public static Hole newHexagonV(float cx, float cy, float radius) {
    float[] points = new float[12];
    
    float a = radius / 2;
    float b = (float) Math.sqrt(radius * radius - a * a);
    
    points[0] = cx;
    points[1] = cy - radius;
    points[2] = cx - b;
    points[3] = cy - a ;
    points[4] = cx - b;
    points[5] = cy + a;
    points[6] = cx;
    points[7] = cy + radius;
    points[8] = cx + b;
    points[9] = cy + a;
    points[10] = cx + b;
    points[11] = cy - a; 
        
    return newPath(points);
  }

  
  /**
   * Creates a circular hole
   * @param centerX x position of the center of the circle, in standard units
   * @param centerY y position of the center of the circle, in standard units
   * @param radius the radius of the circle, in standard units
   */
  public static Hole newCircle(float centerX, float centerY, float radius) {
    // A one-element points array marks a circle and holds only the radius.
    Hole h = new Hole(centerX, centerY, new float[]{radius});
    
    radius *= 2;

    h.width = radius / Background.STARTDARD_UNITS_WIDTH;
    h.height = radius / Background.STARTDARD_UNITS_WIDTH;

    return h;
  }
  
  /**
   * Creates a rectangular hole
   * @param centerX x position of the center of the rectangle
   * @param centerY y position of the center of the rectangle
   * @param halfWidth half-width of the rectangle
   * @param halfHeight half-height of the rectangle
   */
  public static Hole newRectCenter(float centerX, float centerY, float halfWidth, float halfHeight) {
    // A two-element points array marks a rectangle as its half-width and half-height; Layout
    // relies on this length.
    Hole h = new Hole(centerX, centerY, new float[]{halfWidth, halfHeight});

    h.width = 2 * halfWidth / Background.STARTDARD_UNITS_WIDTH;
    h.height = 2 * halfHeight / Background.STARTDARD_UNITS_WIDTH;

    return h;
  }
  
  public static Hole newRectCorners(float left, float top, float right, float bottom) {
    
    float[] points = new float[2];
    
    points[0] = (right - left) / 2;
    points[1] = (bottom - top) / 2;
    
    Hole h = new Hole((left + right)/2, (bottom + top)/2, points);

    h.width = (right - left) / Background.STARTDARD_UNITS_WIDTH;
    h.height = (bottom - top) / Background.STARTDARD_UNITS_WIDTH;

    return h;
  }
  
  
  private Hole(float centerX, float centerY, float[] points) {
    this.cx = centerX / Background.STARTDARD_UNITS_WIDTH;
    this.cy = centerY / Background.STARTDARD_UNITS_WIDTH;

    // Every value is divided by 512, so points hold fractions of the canvas width.
    this.points = new float[points.length];
    for (int i = 0; i < points.length; i++) {
      this.points[i] =  points[i] / Background.STARTDARD_UNITS_WIDTH;
    }
  }
  
  public float[] getPoints() {
    return points;
  }
  
  public float getAdjustedCenterX(float canvasWidth) {
    return cx * canvasWidth;
  }
  
  /**
   * Y is scaled by the canvas width too, since all coordinates are normalized to width.
   */
  public float getAdjustedCenterY(float canvasWidth) {
    return cy * canvasWidth;
  }
  
  public float[] getAdjustedPoints(float canvasWidth) {
    float[] adjustedPoints = new float[points.length];
    for (int i = 0; i < points.length; i++) {
      adjustedPoints[i] = points[i] * canvasWidth;
    }
    return adjustedPoints;
  }

  
  public float getCenterX() {
    return cx;
  }
  
  public float getCenterY() {
    return cy;
  }
  
  public float getWidth() {
    return width;
  }
  
  public float getHeight() {
    return height;
  }
  
  @Override
  public Hole clone() {
    // Hole() leaves points null until it is assigned on the next lines.
    Hole h = new Hole();
    h.cx = cx;
    h.cy = cy;
    h.points = Arrays.copyOf(points, points.length);
    h.width = width;
    h.height = height;
    return h;
  }
}
