package com.ixneren.common.android.collagemaker.model;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.media.model.Image;

/**
 * Represents the background of a collage.
 */
public class Background implements Proguard.Keep {
  /**
   * Standard units: shape coordinates are given on a canvas this many units wide and divided by
   * this value to normalize them.
   */
  public final static int STARTDARD_UNITS_WIDTH = 512;
  
  private int color;
  private String textureId;
  private String shapeId;
  private String frameId;
  private Image image;
  
  public Background() {
    this.shapeId = "rect0";
    // The default fill is opaque light gray in ARGB.
    this.color = 0xffc0c0c0;
    this.textureId = null;
    this.frameId = null;
    this.image = null;
  }
  
  /**
   * Creates a new background with the specified color
   * @param shapeId the shape of the background
   * @param color an ARGB Color to fill the background with 
   */
  public Background(String shapeId, int color) {
    // textureId, frameId and image are left null, so the background is filled with color alone.
    this.shapeId = shapeId;
    this.color = color;
  }
  
  /**
   * Creates a new background with the specified texture 
   * @param shapeId the shape of the background
   * @param textureId the id of the texture
   */
  public Background(String shapeId, String textureId) {
    // color stays 0, which is fully transparent black in ARGB.
    this.shapeId = shapeId;
    this.textureId = textureId;
  }

  /**
   * The background color. Clears any texture and image.
   * @param color the ARGB value to use
   */
  public void setColor(int color) {
    this.color = color;
    this.textureId = null;
    this.image = null;
  }
  
  /**
   * Gets the background color. 
   * @return the ARGB value of the color to use
   */
  public int getColor() {
    return color;
  }
  
  /**
   * Sets the texture to use for the background.
   * @param textureId the id of the texture
   */
  public void setTexture(String textureId) {
    // The color is kept, so clearing the texture later falls back to it.
    this.textureId = textureId;
    this.image = null;
  }
  
  /**
   * Gets the texture id if used.
   * @return the texture id or null if not used.
   */
  public String getTextureId() {
    return textureId;
  }
  
  /**
   * Sets the frame to use for the background.
   * @param frameId the id of the frame
   */
  public void setFrameId(String frameId) {
    this.frameId = frameId;
  }
  
  /**
   * Gets the frame id if used.
   * @return the frame id or null if not used.
   */
  public String getFrameId() {
    return frameId;
  }
  
  /**
   * The background shape, in case you want to mask it. 
   *
   * @param shapeId a shape id
   */
  public void setShapeId(String shapeId) {
    this.shapeId = shapeId;
  }
  
  /**
   * Gets the Background shape.
   * @return the shape id
   */
  public String getShapeId() {
    return shapeId;
  }
  
  /**
   * Sets the image that represents the Background. Clears any texture.
   * @param image the image to set
   */
  public void setImage(Image image) {
    this.image = image;
    this.textureId = null;
  }

  /**
   * Gets the image
   * @return the image set
   */
  public Image getImage() {
    return image;
  }
  
  /**
   * The image reference is shared with the copy, not cloned.
   */
  @Override
  public Background clone() {
    Background b = new Background(shapeId, color);
    b.textureId = textureId;
    b.frameId = frameId;
    b.image = image;
    return b;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    
    // Casting without a type check throws ClassCastException for a non-Background argument; a null
    // shapeId throws NullPointerException.
    Background otherBg = (Background) other;
    
    if (!shapeId.equals(otherBg.shapeId)) {
      return false;
    }
    
    if (color != otherBg.color) {
      return false;
    }
    
    // The fields match when both are null or when they are equal; if exactly one is null they
    // differ.
    if ( (this.frameId != null || otherBg.frameId != null) &&
        (this.frameId == null || !this.frameId.equals(otherBg.frameId))) {
      return false;      
    }
    
    if ( (this.image != null || otherBg.image != null) &&
        (this.image == null || !this.image.equals(otherBg.image))) {
      return false;      
    }

    
    if ( (this.textureId != null || otherBg.textureId != null) &&
        (this.textureId == null || !this.textureId.equals(otherBg.textureId))) {
      return false;      
    }
    
    return true;
  }
}
