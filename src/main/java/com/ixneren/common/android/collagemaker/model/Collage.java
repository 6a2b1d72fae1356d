/*
 * Mutable model of one collage: layout, background, border, images placed in holes, floating
 * images, and settings such as margin, corner rounding, animation and sound. The layout is tracked
 * either as a Layout object or as a bare id; whichever setter ran last decides which one
 * getLayoutId reports. The factor setters pass values through Interpolation.clampFloat before
 * storing them. clone builds an independent copy by cloning the layout, the background and each
 * image.
 */
package com.ixneren.common.android.collagemaker.model;

import android.graphics.Color;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.media.model.Image;
import com.ixneren.common.geometry.Interpolation;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that represents a collage, i.e. a layout with or without one or more
 * pictures in it.
 */
public class Collage implements Proguard.Keep {
  private float marginFactor;
  private float areaShrinkFactor;
  private String animationId;
  private Layout layout;
  /**
   * Used only while layout is null; otherwise getLayoutId reads the id from the Layout object.
   */
  private String layoutId;
  private Background background;
  private float borderWidthRatio;
  private int borderColor;
  private List<Image> imagesInHoles;
  private List<Image> floatingImages;
  
  private String title;
  private String soundId;
  private boolean fromTemplate;
  
  private float roundCornerFactor;
  
  /**
   * Starts with layout id "0", a default Background, a white border and a border ratio of .015.
   */
  public Collage() {
    this("0");
  }
  
  public Collage(String layoutId) {
    background = new Background();
    borderWidthRatio = .015f;
    borderColor = Color.WHITE;
    imagesInHoles = new ArrayList<Image>();
    floatingImages = new ArrayList<Image>();
    marginFactor = 0f;
    areaShrinkFactor = 0f;
    roundCornerFactor = 0f;
    this.layoutId = layoutId;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getTitle() {
    return title;
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
  }
  
  public int getBorderColor() {
    return borderColor;
  }

  /**
   * Passed through clampFloat with bounds 0 and 1 before being stored.
   */
  public void setRoundCornerFactor(float f) {
    this.roundCornerFactor = Interpolation.clampFloat(f, 0, 1);
  }
  
  public float getRoundCornerFactor() {
    return roundCornerFactor;
  }
  
  public void setBorderWidthRatio(float f) {
    borderWidthRatio = f;
  }
  
  public float getBorderWidthRatio() {
    return borderWidthRatio;
  }
  
  /**
   * Keeps layoutId in step with the layout; a null layout throws NullPointerException on getId.
   */
  public void setLayout(Layout layout) {
    this.layout = layout;
    this.layoutId = layout.getId();
  }
  
  public Layout getLayout() {
    return layout;
  }
  
  /**
   * Dropping the layout object makes getLayoutId return this new id instead of the old layout's.
   */
  public void setLayoutId(String layoutId) {
    this.layoutId = layoutId;
    layout = null;
  }
  
  /**
   * A set Layout object takes priority over the stored id.
   */
  public String getLayoutId() {
    if (layout != null) {
      return layout.getId();
    }
    return layoutId;
  }
  
  public void setAnimationId(String animationId) {
    this.animationId = animationId;
  }
  
  public String getAnimationId() {
    return animationId;
  }
  
  public void setSoundId(String soundId) {
    this.soundId = soundId;
  }
  
  public String getSoundId() {
    return soundId;
  }
  
  public void setFromTemplate(boolean fromTemplate) {
    this.fromTemplate = fromTemplate;
  }
  
  public boolean isFromTemplate() {
    return fromTemplate;
  }

  
  public void setMarginFactor(float f) {
    this.marginFactor = Interpolation.clampFloat(f, 0, 1);
  }
  
  public float getMarginFactor() {
    return marginFactor;
  }
  
  /**
   * Bounded through clampFloat to 0 and .25, a narrower range than the other factors.
   */
  public void setAreaShrinkFactor(float f) {
    this.areaShrinkFactor = Interpolation.clampFloat(f, 0, .25f);
  }
  
  public float getAreaShrinkFactor() {
    return areaShrinkFactor;
  }

  
  public void addImageInHole(Image image) {
    imagesInHoles.add(image);
  }
  
  public void removeImageInHole(Image image) {
    // Removes by equals, and only the first matching image.
    imagesInHoles.remove(image);
  }
  
  /**
   * Returns the live list, so changes made through it change this collage.
   */
  public List<Image> getImagesInHoles() {
    return imagesInHoles;
  }
  
  public void clearImagesInHoles() {
    imagesInHoles.clear();
  }

  
  public void addFloatingImage(Image image) {
    floatingImages.add(image);
  }
  
  public List<Image> getFloatingImages() {
    return floatingImages;
  }
  
  public void clearFloatingImages() {
    floatingImages.clear();
  }
  
  public void setBackground(Background background) {
    this.background = background;
  }
  
  public Background getBackground() {
    return background;
  }
  
  @Override
  public Collage clone() {
    // getLayoutId gives the layout's own id when one is set, so the copy starts with the matching
    // id.
    Collage c = new Collage(getLayoutId());
    
    if (layout != null) {
      c.layout = layout.clone();
    }
    
    c.background = background.clone();
    
    c.borderColor = borderColor;
    c.borderWidthRatio = borderWidthRatio;
    
    for (Image i : imagesInHoles) {
      // Each image is cloned, so editing the copy's images leaves this collage's images unchanged.
      c.imagesInHoles.add(i.clone());
    }
    
    for (Image i : floatingImages) {
      c.floatingImages.add(i.clone());
    }
    
    c.marginFactor = marginFactor;
    c.soundId = soundId;
    c.animationId = animationId;
    c.fromTemplate = fromTemplate;
    c.areaShrinkFactor = areaShrinkFactor;
    c.roundCornerFactor = roundCornerFactor;
    
    return c;
  }
 
}
