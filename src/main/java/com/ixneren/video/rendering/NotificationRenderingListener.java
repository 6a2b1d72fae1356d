/*
 * Turns render-job events into system notifications for the service. Progress updates one fixed
 * notification slot at most once a second. Finish and error post a separate notification whose id
 * is the hash of the job id. Finish, cancel and error each detach the listener held in
 * service.renderListener, take the service out of the foreground, and only then null that field,
 * because removeListener reads it. The finished notification reuses the progress notification's
 * content intent and shows the decoded thumbnail as a big picture.
 */
package com.ixneren.video.rendering;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

class NotificationRenderingListener implements VideoRenderingService.RenderListener {
  final VideoRenderingService service;
  final NotificationCompat.Builder progressBuilder;
  final NotificationManager notificationManager;
  final String thumbnailPath;
  final NotificationCompat.Builder completedBuilder;
  final Integer iconResId;
  /**
   * Starts at 0, so the first progress event always posts. After that, updates within 1000 ms of
   * the last posted one are dropped: events at 5000, 5600 and 6100 ms post only the first and the
   * last, since 600 is not over 1000 but 1100 is.
   */
  private long lastProgressTimeMs;

  NotificationRenderingListener(VideoRenderingService service, NotificationCompat.Builder progressBuilder, NotificationManager notificationManager, String thumbnailPath, NotificationCompat.Builder completedBuilder, Integer iconResId) {
    this.service = service;
    this.progressBuilder = progressBuilder;
    this.notificationManager = notificationManager;
    this.thumbnailPath = thumbnailPath;
    this.completedBuilder = completedBuilder;
    this.iconResId = iconResId;
  }

  @Override
  public void onProgress(String jobId, int progress, long totalDurationMs) {
    long now = System.currentTimeMillis();
    // Throttle progress notification updates to at most one per second
    if ((now - lastProgressTimeMs) > 1000) {
      // The bar always runs to 100, so progress is read as a percentage.
      int max = 100;
      progressBuilder.setProgress(max, progress, false);
      Notification progressNotification = progressBuilder.build();
      // The fixed id 7 makes each update replace the same progress notification instead of adding
      // a new one.
      notificationManager.notify(7, progressNotification);
      lastProgressTimeMs = now;
    }
  }

  @Override
  public void onCancelled(String jobId) {
    service.removeListener(service.renderListener);
    service.stopForeground(true);
    service.renderListener = null;
  }

  @Override
  public String toString() {
    return "VideoRenderingService::notificationRenderingListener:" + hashCode();
  }

  @Override
  public void onFinished(String id) {
    service.removeListener(service.renderListener);
    service.stopForeground(true);
    // If there is no thumbnail path or it fails to decode, the builder keeps its earlier style and
    // icon. The large icon is only set together with a decoded thumbnail.
    if (thumbnailPath != null) {
      Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);
      if (thumbnail != null) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(thumbnail);
        completedBuilder.setStyle(style);
        if (iconResId != null) {
          Bitmap largeIcon = BitmapFactory.decodeResource(service.getResources(), iconResId);
          if (largeIcon != null) {
            completedBuilder.setLargeIcon(largeIcon);
          }
        }
      }
    }

    // The notification id is the job id's hash, so two jobs with equal id strings replace each
    // other's completed notification.
    int jobId = id.hashCode();
    // Builds the progress notification only to read its content intent, so tapping the completed
    // notification opens the same target as the progress one.
    PendingIntent original = progressBuilder.build().contentIntent;
    completedBuilder.setContentIntent(original);
    notificationManager.notify(jobId, completedBuilder.build());
    // Cleared last because removeListener at the top read it.
    service.renderListener = null;
  }

  @Override
  public void onError(String jobId, Throwable error) {
    service.removeListener(service.renderListener);
    service.stopForeground(true);
    progressBuilder.setContentText(service.getResources().getString(StringResourceIds.vrl_lib_failed_creating_video));
    // A max of 0 with indeterminate false removes the progress bar from the reused progress
    // builder, leaving only the failure text.
    progressBuilder.setProgress(0, 0, false);
    progressBuilder.setAutoCancel(true);
    // Uses the same hash-derived id scheme as onFinished, so an error notification and a finished
    // notification for the same job id replace one another.
    int id = jobId.hashCode();
    notificationManager.notify(id, progressBuilder.build());
    service.renderListener = null;
  }
}
