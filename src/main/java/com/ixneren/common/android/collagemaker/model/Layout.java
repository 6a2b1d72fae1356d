package com.ixneren.common.android.collagemaker.model;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Layout represents surface with one ore more {@link Hole}s.
 * You add images to these Holes and get a Collage.
 */
public class Layout implements Proguard.Keep {
 
  private String id;
  private String packId;
  private List<Hole> holes;
  private String theme;
  private int iconResourceId;
  private boolean hidden;
  private boolean fullscreen;
  
  public Layout() {
    holes = new ArrayList<Hole>();
    hidden = false;
    fullscreen = false;
  }
  
  /**
   * A layout built this way has no icon (-1), is not fullscreen, and is marked hidden.
   */
  public Layout(String id, String theme, Hole... holes) {
    this(id, theme, -1, false, holes);
    hidden = true;
  }
  
  public Layout(String id, String theme, int iconResourceId, boolean fullscreen, Hole... holes) {
    this.id = id;
    this.theme = theme;
    this.iconResourceId = iconResourceId;
    this.fullscreen = fullscreen;
    this.holes = new ArrayList<Hole>();
    // The varargs array is copied into a new list, so the caller's array is not retained.
    Collections.addAll(this.holes, holes);
  }
  
  public Layout(String id, String packId, String theme, int iconResourceId, boolean fullscreen, Hole... holes) {
    this(id, theme, iconResourceId, fullscreen, holes);
    this.packId = packId;
  }
  
  public String getId() {
    return id;
  }
  
  /**
   * The layout's theme.
   * @return the theme name
   */
  public String getTheme() {
    return theme;
  }
  
  public String getPackId() {
    return packId;
  }

  
  /**
   * Returns the resource id for the icon to be shown to the user for this layout.
   */
  public int getIconResourceId() {
    return iconResourceId;
  }

  /**
   * Gets the {@link Hole}s in this Layout.
   * @return the Holes
   */
  public List<Hole> getHoles() {
    return holes;
  }
  
  public boolean isFullscreen() {
    return fullscreen;
  }
  
 
  public boolean isHidden() {
    return hidden;
  }
  
  /**
   * Holes can be overridden only for visible layouts of two or more rectangular holes, with one id
   * excluded by name.
   */
  public boolean supportsHoleOverrides() {
    if (hidden || 
        holes.size() < 2 || 
        id.equals("rect_4_sqs")) {
      return false;
    }
    
    for (Hole h : holes ) {
      // Only rectangles have exactly two points; circles have one and paths have more.
      if (h.getPoints().length != 2) {
        return false;
      }
    }
    
    return true;
  }

  @Override
  public Layout clone() {
    Layout l = new Layout();
    l.id = id;
    l.theme = theme;
    l.packId = packId;
    l.iconResourceId = iconResourceId;
    l.hidden = hidden;
    l.fullscreen = fullscreen;
    
    for (Hole h : holes) {
      l.holes.add(h.clone());
    }
    
    return l;
  }
}
