/*
 * A NotificationCompat style subclass that only holds a reference to the service and overrides
 * nothing.
 */
package com.ixneren.video.rendering;

import android.support.v4.app.NotificationCompat;

class RenderingNotificationStyle extends NotificationCompat.Style {
  final VideoRenderingService service;

  RenderingNotificationStyle(VideoRenderingService service) {
    this.service = service;
  }
}
