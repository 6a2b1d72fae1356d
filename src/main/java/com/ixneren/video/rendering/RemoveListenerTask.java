/*
 * A Runnable that, when run, logs under the service's tag and removes one listener from the
 * service's listeners collection. It is the counterpart of AddListenerTask.
 */
package com.ixneren.video.rendering;

import com.ixneren.common.android.Logger;

class RemoveListenerTask implements Runnable {
  final VideoRenderingService service;
  final VideoRenderingService.RenderListener listener;

  RemoveListenerTask(VideoRenderingService service, VideoRenderingService.RenderListener listener) {
    this.service = service;
    this.listener = listener;
  }

  @Override
  public void run() {
    Logger.info(VideoRenderingService.LOG_TAG, "REMOVING LISTENER");
    service.listeners.remove(listener);
  }
}
