/*
 * Runs on the UI thread after the render thread fails to set the video capabilities: it resets the
 * controller and shows the capabilities error.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.video.rendering.VideoCapabilities;

class RenderFailureRunnable implements Runnable {
  final VideoRenderThread owner;

  RenderFailureRunnable(VideoRenderThread videoRenderThread) {
    this.owner = videoRenderThread;
  }

  @Override
  public void run() {
    owner.editor.resetState();
    VideoCapabilities.showCapabilitiesError(owner.editor.getActivity());
  }
}
