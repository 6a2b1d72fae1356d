/*
 * Pairs a name and count with a scale and an Android Path that stays null until setPath is called.
 */
package com.ixneren.common.android.collagemaker.model;

import android.graphics.Path;

public class ShapeOutline {
  private int count;
  private float scale;
  private String name;
  private Path path;
  
  public ShapeOutline(String name, int count, float scale) {
    this.path = null;
    this.name = name;
    this.count = count;
    // Stored in normalized units: a scale of 256 becomes 256 / 512 = 0.5.
    this.scale = scale / Background.STARTDARD_UNITS_WIDTH;
  }
  
  public String getName() {
    return name;
  }
  
  public float getScale() {
    return scale;
  }
  
  public Path getPath() {
    return path;
  }
  
  public void setPath(Path path) {
    this.path = path;
  }
}
