/*
 * Records one stroke of a drawing layer as a brush, a layer alpha that defaults to 255, and a flat
 * list of coordinates. The constructors that take a point list clone the brush and copy the
 * entries into the stroke's own list. The brush-only constructor keeps the brush it is given.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the stroke of a drawing layer. 
 * 
 *
 */
public class DrawingStroke implements Proguard.Keep {
  
  private DrawingBrush brush; 
  private int layerAlpha = 255;
  
  /**
   * Point i sits at indexes 2i and 2i+1. For example, add(3, 4) then add(5, 6) gives [3, 4, 5, 6].
   */
  private List<Float> points = new ArrayList<Float>();
  
  public DrawingStroke() {
  }
  
  public DrawingStroke(DrawingBrush brush) {
    this.brush = brush;
  }
  
  public DrawingStroke(DrawingBrush brush, List<Float> points) {
    this.brush = brush.clone();
    this.points.addAll(points);
  }
  
  public DrawingStroke(DrawingBrush brush, int layerAlpha, List<Float> points) {
    this.brush = brush.clone();
    this.layerAlpha = layerAlpha;
    this.points.addAll(points);
  }
  
  public void add(float x, float y) {
    points.add(x);
    points.add(y);
  }
  
  public DrawingBrush getBrush() {
    return brush;
  }

  public int getLayerAlpha() {
    return layerAlpha;
  }

  /**
   * Returns the live list, so a caller's changes alter this stroke.
   */
  public List<Float> getPoints() {
    return points;
  }
  
  public boolean isEmpty() {
    return points.isEmpty();
  }

  public void setLayerAlpha(int layerAlpha) {
    this.layerAlpha = layerAlpha;
  }

  @Override
  public DrawingStroke clone() {    
    // The constructor clones the brush again and copies the points, so the copy shares neither
    // brush nor list with this stroke.
    return new DrawingStroke(brush.clone(), layerAlpha, points);
  }
}
