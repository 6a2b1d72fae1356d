package com.ixneren.photosuite.jobs;

import com.ixneren.common.android.notification.NotificationInfo;

import java.util.List;

/**
 * Optional source of extra app-specific notifications; null results mean nothing to show.
 */
public interface NotificationProvider {
  NotificationType getDatedType();
  NotificationInfo createDatedNotification();
  NotificationType getPeriodicType();
  NotificationInfo createPeriodicNotification(List<NotificationScheduler.ScheduledNotification> notifications);
}
