/*
 * Supplies extra notifications, a dated one and a periodic one built from the scheduled history,
 * each with its type; null means none.
 */
package com.ixneren.photosuite.jobs;

import com.ixneren.common.android.launcher.LaunchItem;

import java.util.List;

public interface NotificationProvider {
  NotificationType getDatedType();
  LaunchItem createDatedNotification();
  NotificationType getPeriodicType();
  LaunchItem createPeriodicNotification(List<NotificationScheduler.ScheduledNotification> notifications);
}
