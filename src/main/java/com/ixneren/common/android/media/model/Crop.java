package com.ixneren.common.android.media.model;

import com.google.gson.annotations.SerializedName;
import com.ixneren.common.Proguard;
import com.ixneren.common.android.SvgPath;

/**
 * A representation of a crop to be applied to an image. The crop is represented
 * by an SVG path which describes the visible part of the image.
 * 
 */
public class Crop implements Proguard.Keep {

  // String path in a minimal SVG path format
  // Point i: (ai bi) where ai = x coordinate, bi = y coordinate of point i
  // Line: L (a2 b2) (a3 b3) (a4 b4)
  // Cubic Bezier: C (a2 b2) (a3 b3) (a4 b4)
  // Quadratic Bezier: Q (a2 b2) (a3 b3)
  // Close the path: Z
  // Move to: M (a2 b2)
  
  @SerializedName("path")
  private String serializedPath;
  @SerializedName("cx")
  private float imageCenterX;
  @SerializedName("cy")
  private float imageCenterY;
  @SerializedName("scale")
  private float imageScale;
  @SerializedName("rotate")
  private float imageRotate;
  
  // parsed from serializedPath on first use
  private transient SvgPath generalPath;
  
  public Crop() {
    //for serialization
  }
  
  /**
   * Builds a rectangle centred on the origin whose width is normalized to 1 and whose height keeps
   * the aspect ratio, e.g. 200x100 gives corners at (+-0.5, +-0.25). Float division, so a zero
   * width gives an infinite half height rather than an exception.
   */
  public static String createRectPath(int width, int height) {
    float halfWidth = 0.5f;
    float halfHeight = 0.5f / width * height;
    
    // The minus signs are written literally before the positive half sizes, giving e.g. "M -0.5
    // -0.25 L 0.5 -0.25 ...".
    return "M -" + halfWidth + " -" +  halfHeight + " " +
           "L " + halfWidth + " -" + halfHeight + " " +
           "L " + halfWidth + " " + halfHeight + " " +
           "L -" + halfWidth + " " + halfHeight + " " +
           "Z";
  }
  
  @Override
  public boolean equals(Object other) {
    // Exact class match, so subclasses are never equal to a Crop.
    if (other == null || other.getClass() != Crop.class) {
      return false;
    }
    
    Crop o = (Crop) other;
    // Throws NullPointerException if this crop has no path. Floats are compared with ==, so NaN
    // values are never equal.
    return serializedPath.equals(o.serializedPath) 
        && imageCenterX == o.imageCenterX
        && imageCenterY == o.imageCenterY
        && imageScale == o.imageScale
        && imageRotate == o.imageRotate;
  }

  /**
   * Returns null when there is no path; otherwise parses once and reuses the cached result until
   * the object is discarded.
   */
  public SvgPath getGeneralPath() {
    if (serializedPath == null) {
      return null;
    }
    
    if (generalPath != null) {
      return generalPath;
    }
    
    generalPath = SvgPath.parse(serializedPath);
        
    return generalPath;
  }
  

  public float getImageCenterX() {
    return imageCenterX;
  }
  public float getImageCenterY() {
    return imageCenterY;
  }
  public float getImageRotate() {
    return imageRotate;
  }
  public float getImageScale() {
    return imageScale;
  }
  public String getSerializedPath() {
    return serializedPath;
  }
  
  @Override
  public Crop clone() {
    // Copies only the serialized fields; the parsed path is parsed again on demand by the copy.
    return new Crop(serializedPath, imageCenterX, imageCenterY, imageScale, imageRotate);
  }
  
  @Override
  public String toString() {
    return serializedPath + "; " +
           imageCenterX + "," +
           imageCenterY + " " +
           imageScale + " " +
           imageRotate;
  }
  /**
   * The path is left unchanged, so the cached parsed path stays valid.
   */
  public void update(float imageCenterX, float imageCenterY, float imageScale,
      float imageRotate) {
    this.imageCenterX = imageCenterX;
    this.imageCenterY = imageCenterY;
    this.imageScale = imageScale;
    this.imageRotate = imageRotate;    
  }
  
  public Crop(
      String serializedPath,
      float imageCenterX, float imageCenterY,
      float imageScale,
      float imageRotate) {
    this.serializedPath = serializedPath;
    this.imageCenterX = imageCenterX;
    this.imageCenterY = imageCenterY;
    this.imageScale = imageScale;
    this.imageRotate = imageRotate;
  }
}
