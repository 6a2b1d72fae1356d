package com.ixneren.facechanger2;

import android.content.Context;

import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.launcher.LaunchType;
import com.ixneren.photosuite.jobs.ContentPacksCondition;
import com.ixneren.photosuite.jobs.NotificationProvider;
import com.ixneren.photosuite.jobs.NotificationScheduler;
import com.ixneren.photosuite.jobs.NotificationType;

import java.util.List;

/**
 * The periodic job's extra notification: a game to play, built by GameNotificationManager on the
 * job's own thread. It has no dated notification.
 */
class GameNotificationProvider implements NotificationProvider {
  /**
   * Registered once, when the class first loads. The same type serves both the dated and the
   * periodic slot.
   */
  private static final NotificationType GAME_TYPE =
      NotificationType.register(
          "FACE_CHANGER_GAME", LaunchType.TYPE_FACE_CHANGER_GAME, ContentPacksCondition.getInstance());

  private final Context context;

  GameNotificationProvider(Context context) {
    // Holds the application context, so the provider kept by JobsHolder keeps no Activity alive.
    this.context = context.getApplicationContext();
  }

  @Override
  public NotificationType getDatedType() {
    return GAME_TYPE;
  }

  @Override
  public LaunchItem createDatedNotification() {
    return null;
  }

  @Override
  public NotificationType getPeriodicType() {
    return GAME_TYPE;
  }

  /**
   * The saved list starts with the first run's entry, so this promo's number is the list's size: a
   * game is offered as the first periodic notification only.
   */
  @Override
  public LaunchItem createPeriodicNotification(
      List<NotificationScheduler.ScheduledNotification> notifications) {
    // A new manager for each call, so nothing carries over between job runs.
    return new GameNotificationManager().createNotification(context, notifications.size());
  }
}
