/*
 * The client's internal ServiceConnection. On connect it stores the service instance and marks the
 * client bound, then forwards the event to the client's external connection if one is set. On
 * disconnect it clears the bound flag and forwards in the same way.
 */
package com.ixneren.video.rendering;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RendererServiceConnection implements ServiceConnection {
  final VideoRenderingServiceClient connector;

  RendererServiceConnection(VideoRenderingServiceClient connector) {
    this.connector = connector;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder binder) {
    // The binder must be a LocalBinder; any other IBinder throws ClassCastException here.
    VideoRenderingService.LocalBinder b = (VideoRenderingService.LocalBinder) binder;
    connector.service = b.getService();
    connector.bound = true;
    if (connector.externalConnection != null) {
      connector.externalConnection.onServiceConnected(className, binder);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    // connector.service is not cleared, so getService can still return the old instance after a
    // disconnect.
    connector.bound = false;
    if (connector.externalConnection != null) {
      connector.externalConnection.onServiceDisconnected(componentName);
    }
  }
}
