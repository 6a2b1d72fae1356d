/*
 * Holds the renderer type, codec and profile chosen for rendering, and shows an error dialog when
 * no usable capabilities exist. setCapabilities must run before the getters, which return null
 * until it does.
 */
package com.ixneren.video.rendering;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class VideoCapabilities {
  private Context context;

  private VideoProfile profile;
  private VideoRendererType rendererType;
  private VideoCodec codec;

  public VideoCapabilities(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Keeps only the first entry of each array. An empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setCapabilities(VideoRendererType[] rendererTypes, VideoCodec[] supportedCodecs, VideoProfile[] profiles) {
    codec = supportedCodecs[0];
    profile = profiles[0];
    rendererType = rendererTypes[0];
  }

  public VideoProfile getProfile() {
    return profile;
  }

  public VideoRendererType getRendererType() {
    return rendererType;
  }

  public VideoCodec getCodec() {
    return codec;
  }

  public static void showCapabilitiesError(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.vrl_lib_error);
    builder.setMessage(R.string.vrl_lib_error_video_capabilities_not_found);
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.show();
  }
}
