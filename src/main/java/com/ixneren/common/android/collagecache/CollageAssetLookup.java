package com.ixneren.common.android.collagecache;

import android.content.Context;

import com.ixneren.common.android.collagemaker.model.Measurable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that allows looking up information about a collage asset.
 * 
 */
public abstract class CollageAssetLookup {
  
  /**
   * These static collections are shared by every subclass instance.
   */
  private static List <Measurable> shapeList = new ArrayList <Measurable> ();
  
  private static Map<String, Measurable> shapeById = new HashMap<String, Measurable>();
  
  /**
   * Finds a shape by id
   * 
   * @return the shape
   */
  public abstract Measurable findShape(String id);
  
  /**
   * Finds a resource id.
   * 
   * @return the resource id
   */
  public abstract int getFrameResourceId(Context context, String id);
  
  
  /**
   * Resolves a frame by id.
   * 
   * @return the path of the frame
   */
  public abstract String resolveFrameName(Context context, String id);
  
}
