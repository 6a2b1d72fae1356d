package com.ixneren.video.rendering;

/**
 * Defaults like max number of retries.
 */
public class RenderingDefaults {

  /**
   * Mutable at run time; it is static and not final.
   */
  public static int maxRetries = 5;

}
