/*
 * A Runnable that, when run, adds one listener to the service's listeners collection, so the add
 * happens on the thread that runs the task.
 */
package com.ixneren.video.rendering;

class AddListenerTask implements Runnable {
  final VideoRenderingService service;
  final VideoRenderingService.RenderListener listener;

  AddListenerTask(VideoRenderingService service, VideoRenderingService.RenderListener listener) {
    this.service = service;
    this.listener = listener;
  }

  @Override
  public void run() {
    service.listeners.add(listener);
  }
}
