/*
 * Holds a name, count, ratio and enabled flag, set only through the constructors and read through
 * getters.
 */
package com.ixneren.common.android.collagemaker.model;

public class ClipOptions {
  private String name;
  private int count;
  private float ratio;
  private boolean enabled;
  
  public ClipOptions() {
    this.count = 0;
    this.ratio = .25f;
    this.enabled = false;
  }

  /**
   * enabled keeps its default false here, and ratio has no default, so the caller's value is used.
   */
  public ClipOptions(String name, int count, float ratio) {
    this.name = name;
    this.count = count;
    this.ratio = ratio;
  }

  public String getName() {
    return name;
  }
  
  public int getCount() {
    return count;
  }
  

  public float getRatio() {
    return ratio;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
}
