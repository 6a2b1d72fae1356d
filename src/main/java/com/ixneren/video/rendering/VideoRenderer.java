package com.ixneren.video.rendering;

import com.ixneren.common.sync.Condition2;

public interface VideoRenderer {
  public static interface ProgressCallback {
    /**
     * Nothing here bounds the value; its unit and range are up to the renderer that calls it.
     */
    public void onProgress(int progress);
  }

  /**
   * Renders the video.
   * 
   * @param request
   *          the video request to render.
   * @param progressCallback an object to receive progress updates.
   * @param isCancelled a condition that if satisfied will determine whether the rendering should be cancelled
   */
  public int render(RenderRequest request, 
      ProgressCallback progressCallback,
      Condition2 isCancelled) 
      throws VideoRenderingException;
  
  /**
   * Checks if rendering has been cancelled.
   */
  public boolean isCancelled();

  /**
   * Whether the renderer writes the audio into the video itself, so that no muxer runs after it.
   */
  public boolean isSelfMuxing();
}
