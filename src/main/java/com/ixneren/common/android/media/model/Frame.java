/*
 * Describes one frame of a frame set: an id, asset URIs for its icon and image, and an array of
 * positioning values. The INFO_INDEX_ constants name the slots of that array. These are the left,
 * top, right and bottom positions, then the start and end of the stretch ranges on x and on y.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.Proguard;

import java.util.Arrays;

/**
 * Represents a frame from a frame set.
 * 
 *
 */
public class Frame implements Proguard.Keep {
  
  public static final int INFO_INDEX_POSITION_LEFT = 0;
  public static final int INFO_INDEX_POSITION_TOP = 1;
  public static final int INFO_INDEX_POSITION_RIGHT = 2;
  public static final int INFO_INDEX_POSITION_BOTTOM = 3;
  public static final int INFO_INDEX_STRETCH_X_START = 4;
  public static final int INFO_INDEX_STRETCH_X_END = 5;
  public static final int INFO_INDEX_STRETCH_Y_START = 6;
  public static final int INFO_INDEX_STRETCH_Y_END = 7;


  private String id;
  private AssetUri iconUri;
  private AssetUri imageUri;
  private float[] positioningInfo;
  
  public Frame() {
  }
  
  /**
   * The array is stored as passed, not copied, so later changes by the caller show in this frame.
   */
  public Frame(String id, AssetUri iconUri, AssetUri imageUri, float[] positioningInfo) {
    this.id = id;
    this.iconUri = iconUri;
    this.imageUri = imageUri;
    this.positioningInfo = positioningInfo;
  }

  public AssetUri getIconUri() {
    return iconUri;
  }

  public String getId() {
    return id;
  }

  public AssetUri getImageUri() {
    return imageUri;
  }

  /**
   * Indexes the array directly, so it must be non-null and have at least eight entries to serve
   * every INFO_INDEX_ constant.
   */
  public float getPositioningInfo(int positioningInfoType) {
    return positioningInfo[positioningInfoType];
  }
  
  @Override
  public String toString() {
    // Arrays.toString prints "null" for a null positioning array instead of throwing.
    return String.format("Frame [id=%s, iconUri=%s, imageUri=%s, positioningInfo=%s]", id, iconUri, imageUri, Arrays.toString(positioningInfo));
  }
  
  

}
