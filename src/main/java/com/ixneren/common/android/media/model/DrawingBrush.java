/*
 * Holds the settings of one drawing brush: a type code (one of the TYPE_ constants), a radius, a
 * blur style and blur size, and a color that defaults to black. The constructors set the type,
 * radius and blur values, and only color and radius can change afterwards. clone copies every
 * field, color included.
 */
package com.ixneren.common.android.media.model;

import android.graphics.Color;

import com.ixneren.common.Proguard;

public class DrawingBrush implements Proguard.Keep {

  public static final int TYPE_CIRCLE = 0;
  public static final int TYPE_DIAGONAL = 1;
  public static final int TYPE_ERASER = 2;
  public static final int TYPE_ERASER_COPY_SOURCE = 3;
  
  public static final int BLUR_STYLE_NORMAL = 0;
  public static final int BLUR_STYLE_INNER = 1;
  
  private int type = TYPE_CIRCLE;
  private float radius;
  private int blurStyle;
  private float blurSize;
  private int color = Color.BLACK;
  
  public DrawingBrush(){}
  
  public DrawingBrush(int type, float radius) {
    this.type = type;
    this.radius = radius;
  }
  
  public DrawingBrush(int type, float radius, int blurStyle, float blurSize) {
    this.type = type;
    this.radius = radius;
    this.blurStyle = blurStyle;
    this.blurSize = blurSize;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    DrawingBrush other = (DrawingBrush) o;
    
    // Color is left out, so two brushes that differ only in color compare equal. Floats compare
    // with ==, so a NaN radius or blur size never matches.
    return type == other.type && 
        radius == other.radius &&
        blurStyle == other.blurStyle &&
        blurSize == other.blurSize;
        //color is ignored
  }
        
  public float getBlurSize() {
    return blurSize;
  }

  public int getBlurStyle() {
    return blurStyle;
  }

  public int getColor() {
    return color;
  }

  public float getRadius() {
    return radius;
  }

  public int getType() {
    return type;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setRadius(float radius) {
    this.radius = radius;
  }
  
  @Override
  public DrawingBrush clone() {
    DrawingBrush clone = new DrawingBrush(type, radius, blurStyle, blurSize);
    // The four-argument constructor leaves color at black, so it has to be copied here on its own.
    clone.color = color;
    
    return clone;
  }
}
