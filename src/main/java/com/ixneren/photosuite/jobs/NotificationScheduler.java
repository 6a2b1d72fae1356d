/*
 * Holds the process-wide history of scheduled notifications, loaded from the
 * "notificationScheduler" preferences when the singleton is first created and written back by
 * save. Each entry is a type name and a time in millis, encoded as "NAME|millis" and joined with
 * CsvUtils. Callers add entries with addNotification and then call save; getNotifications hands
 * out the live list, so additions appear in it at once.
 */
package com.ixneren.photosuite.jobs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.CsvUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;

import java.util.ArrayList;
import java.util.List;

/** Keeps a list of the notifications that were scheduled to be shown, persisted in the preferences.
 *  The list is used to restrict the frequency at which notifications are shown.
 */
public class NotificationScheduler {
  private static NotificationScheduler instance;

  private List<ScheduledNotification> notifications;

  /**
   * An empty or missing stored value yields the one-entry default list.
   */
  private NotificationScheduler( Context context ) {
    notifications = parseNotifications( context.getSharedPreferences( "notificationScheduler", Context.MODE_PRIVATE )
        .getString( "nst", "" ));
  }

  public static NotificationScheduler getInstance( Context context ) {
    if ( instance == null ) {
      instance = new NotificationScheduler( context.getApplicationContext() );
    }
    return instance;
  }

  public void save( Context context ) {
    SharedPreferences.Editor editor = context.getSharedPreferences( "notificationScheduler", Context.MODE_PRIVATE ).edit();
    editor.putString( "nst", serializeNotifications( notifications ));
    editor.apply();
  }

  List<ScheduledNotification> getNotifications() {
    return notifications;
  }

  private List<ScheduledNotification> defaultNotifications() {
    List<ScheduledNotification> defaultList = new ArrayList<>();
    // A NON_DATE_CONTENT_PACK entry stamped with the current time stands for the first run;
    // PeriodicTaskService counts its first day offset from it and finds it when looking for the
    // last pack or historic entry.
    defaultList.add( new ScheduledNotification(NotificationType.getByName("NON_DATE_CONTENT_PACK"), System.currentTimeMillis() ));
    return defaultList;
  }

  void addNotification( NotificationType type, Long timeMillis ) {
    notifications.add( new ScheduledNotification(type, timeMillis) );
  }

  /**
   * Any failure, such as an entry without "|" or a non-numeric time, discards the whole stored
   * list for the default instead of keeping the readable entries.
   */
  private List<ScheduledNotification> parseNotifications( String csvList ) {
    try {
      List<String> csvStr = CsvUtils.split(csvList);
      if (csvStr != null && !csvStr.isEmpty()) {
        List<ScheduledNotification> list = new ArrayList<>(csvStr.size());
        for (String scheduledNotification : csvStr) {
          list.add(new ScheduledNotification(scheduledNotification));
        }

        return list;
      } else {
        return defaultNotifications();
      }
    } catch ( Throwable t ) {
      LogRegistry.getLogger().logException( t );
      return defaultNotifications();
    }
  }

  private String serializeNotifications( List<ScheduledNotification> notifications ) {
    List<String> notificationsStr = new ArrayList<>( notifications.size() );
    for (ScheduledNotification notification : notifications) {
      notificationsStr.add(notification.toString());
    }
    return CsvUtils.join( notificationsStr );
  }

  public static class ScheduledNotification {
    private NotificationType type;
    private long timeMillis;

    long getTimeMillis() { return timeMillis; }
    NotificationType getType() { return type; }

    @Override
    public String toString() {
      // For example "NEW_PHOTOSHOOT|86400000", the form the private constructor below splits on
      // "|".
      return type.getName() + "|" + timeMillis;
    }

    ScheduledNotification( NotificationType type, long timeMillis ) {
      this.type = type;
      this.timeMillis = timeMillis;
    }

    private ScheduledNotification( String scheduledNotification ) {
      String[] split = scheduledNotification.split( "\\|" );
      Logger.checkTrue( split.length == 2, scheduledNotification + " is invalid scheduler pref value" );
      // A name missing from the registry gives a null type.
      type = NotificationType.getByName(split[0]);
      timeMillis = Long.parseLong(split[1]);
    }
  }
}
