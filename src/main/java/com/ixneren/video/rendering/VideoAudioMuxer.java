package com.ixneren.video.rendering;

import android.content.Context;

/**
 * Implementations report failure by throwing MuxException, for example MissingFileException.
 */
public interface VideoAudioMuxer {
  /**
   * Creates the final video file from a video temp filename and an audio data.
   */
  public void muxVideoAndAudio(Context context, RenderRequest request) throws MuxException;
}
