package com.ixneren.video.rendering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopRenderingReceiver extends BroadcastReceiver {
  final VideoRenderingService service;

  StopRenderingReceiver(VideoRenderingService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    service.removeListener(service.renderListener);
    service.cancel();
    // true also removes the ongoing foreground notification.
    service.stopForeground(true);
    // removeListener above reads renderListener, so it may be cleared only after that call.
    service.renderListener = null;
  }
}
