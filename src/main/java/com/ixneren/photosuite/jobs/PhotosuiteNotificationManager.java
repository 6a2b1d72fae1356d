/*
 * Turns a LaunchItem into a notification that is either posted at once or deferred to a wake-up
 * alarm at a fixed hour. schedule packs the item's title, text, image and a tap PendingIntent into
 * a Bundle. Immediate requests go straight to showNotification, while deferred ones travel in an
 * alarm broadcast and come back through onAlarm. showNotification checks the type's
 * EnabledCondition, clears the previous notification and any pending alarm via onLoaded, and posts
 * under the content type's code. The one shared instance keeps, per content type, the last shown
 * or scheduled time.
 */
package com.ixneren.photosuite.jobs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import app.analytics2.AnalyticsTracker;
import app.resources.DrawableIds;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.launcher.LaunchType;
import com.ixneren.common.android.launcher.LoadListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class PhotosuiteNotificationManager implements LoadListener {

  private static final String TAG = "i";

  private static PhotosuiteNotificationManager instance = new PhotosuiteNotificationManager();

  /**
   * Hour of day at which a deferred notification fires; NOW's -1 is never read because NOW
   * notifications are shown at once.
   */
  private enum TimeSlot {
    NOW(-1),
    MORNING(9),
    EVENING(16);

    int hour;

    TimeSlot(int hour) {
      this.hour = hour;
    }
  }

  /**
   * Epoch millis last recorded per content type, either the immediate show time or the alarm time;
   * a value later than the current time means an alarm is still pending.
   */
  private Map<LaunchType, Long> scheduledTimeByKey = new HashMap<>(LaunchType.values().length);

  private PhotosuiteNotificationManager() {

  }

  public static PhotosuiteNotificationManager getInstance() {
    return instance;
  }

  /**
   * Before 9 or from 22 gives MORNING, 9 to 10 and 16 to 21 give NOW, and 11 to 15 gives EVENING;
   * a call at 13:00 defers to 16:00, and one at 23:00 defers to 9:00 the next day.
   */
  private static TimeSlot getCurrentSlot() {
    final GregorianCalendar cal = new GregorianCalendar();

    int hour = cal.get(Calendar.HOUR_OF_DAY);
    if (hour < 9 || hour >= 22) {
      return TimeSlot.MORNING;
    } else {
      if (hour >= 16 || hour < 11) {
        return TimeSlot.NOW;
      } else {
        return TimeSlot.EVENING;
      }
    }
  }

  /**
   * Returns the time the notification was shown, or the alarm time when deferred. A null request
   * code is stored as 0, which showNotification reads as no resource image.
   */
  public long schedule(Context context, NotificationType notificationType,
      LaunchItem notificationContent, boolean showNow) {
    Bundle data = new Bundle();
    data.putString("y", notificationType.getName());
    data.putString("t", notificationContent.getName());
    data.putString("p", notificationContent.getTag());
    data.putInt("i", notificationContent.getRequestCode() != null ? notificationContent.getRequestCode() : 0);
    data.putString("x", notificationContent.getLabel());

    Intent targetIntent = notificationContent.getIntent();
    long timestamp = System.currentTimeMillis();
    // PendingIntent matching ignores extras but compares actions, so a per-call action keeps this
    // tap intent from merging with an earlier one that uses the same request code 0.
    targetIntent.setAction(Long.toString(timestamp));

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    Class augmentedIntentClass = notificationContent.getActivityClass();
    // The parent activities declared for this class go under the target, so back navigation leads
    // up through them.
    if (augmentedIntentClass != null) {
      stackBuilder.addParentStack(augmentedIntentClass);
    }
    stackBuilder.addNextIntent(targetIntent);

    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    data.putParcelable("a", pendingIntent);

    TimeSlot slot = getCurrentSlot();
    // showNow shows the notification immediately rather than scheduling it.
    if (showNow || slot == TimeSlot.NOW) {
      showNotification(context, data, false);
      // Recording the time lets onLoaded know no future alarm is pending for this content type.
      scheduledTimeByKey.put(notificationType.getContentType(), timestamp);
      return timestamp;
    } else {
      return scheduleForHour(context, data, slot.hour);
    }
  }

  @Override
  public void onLoaded(Context context, LaunchType contentType) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(contentType.getCode());

    // cancel alarms too, if any

    long now = System.currentTimeMillis();
    Long scheduledTime = scheduledTimeByKey.get(contentType);
    if (scheduledTime != null && scheduledTime > now) {
      // Each content type's alarm uses that type's code as its request code, so this cancels only
      // the alarm for this content type.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, contentType.getCode(),
          new Intent(context, PhotosuiteNotificationManagerAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
      // The intent matches the alarm set in scheduleForHour by component and request code; its
      // missing bundle does not matter because extras are ignored when matching.
      AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      manager.cancel(pendingIntent);
    }
  }

  /**
   * The bundle under "n" is the one scheduleForHour attached; the delayed flag makes analytics
   * record shownDelayed.
   */
  void onAlarm(Context context, Intent intent) {
    Bundle data = intent.getBundleExtra("n");
    showNotification(context, data, true);
  }

  /**
   * A type whose condition is off is tracked as disallowed and returns before anything is shown or
   * cancelled.
   */
  private void showNotification(Context context, Bundle data, boolean wasDelayed) {
    String typeName = data.getString("y");
    NotificationType notificationType = NotificationType.getByName(typeName);

    String prefKey = notificationType.getName().toLowerCase() + "_notification";
    EnabledCondition enabledCondition = notificationType.getCondition();
    boolean enabled = enabledCondition.isEnabled(context);
    if (!enabled) {
      AnalyticsFactory.getAnalytics().trackEvent(prefKey, "disallowed");
      Logger.info(TAG, "User doesn't want notification of type " + typeName);
      return;
    }

    AnalyticsFactory.getAnalytics().trackEvent(prefKey, wasDelayed ? "shownDelayed" : "shown");
    AnalyticsTracker.getInstance(context).sendEvent(
        "notification", notificationType.getName().toLowerCase(),null);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, "default");
    mBuilder.setContentTitle(data.getString("t"));
    String text = data.getString("x");
    mBuilder.setContentText(text);
    mBuilder.setTicker(text);
    mBuilder.setAutoCancel(true);
    mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    mBuilder.setSmallIcon(DrawableIds.notification_icon);
    mBuilder.setColor(ThemeUtils.getAccentColor(context));

    Bitmap image = null;
    String imagePath = data.getString("p");
    int imageResource = data.getInt("i");
    // An image path wins over a resource id; having both is reported through checkTrue, but the
    // path is still used.
    if (imagePath != null) {
      Logger.checkTrue(imageResource == 0, "Notification request with both image path and image resource");
      image = BitmapHelper.loadImage(imagePath, 2, 2);
    } else if (imageResource != 0) {
      image = BitmapFactory.decodeResource(context.getResources(), imageResource);
    }

    if (image != null) {
      NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
      style.bigPicture(image);
      style.setSummaryText(text);
      mBuilder.setStyle(style);
    }

    mBuilder.setContentIntent((PendingIntent) data.getParcelable("a"));

    // The onLoaded call below drops any earlier notification and any future alarm for this content
    // type; on an immediate show, schedule records the new time only after this returns, so an
    // alarm set earlier for that type is cancelled here.
    Notification notification = mBuilder.build();

    // remove the prev notification, if any
    onLoaded(context, notificationType.getContentType());

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // With the content type's code as id, each content type has at most one notification on
    // screen, and a new one replaces the old.
    notificationManager.notify(notificationType.getContentType().getCode(), notification);
  }

  /**
   * Only hour and minute are set, so seconds and milliseconds stay as they are now: a call at
   * 13:20:45 for hour 16 yields 16:00:45 today, while 9:00 asked for at 23:10 is already past and
   * rolls to the next day.
   */
  private long scheduleForHour(Context context, Bundle data, int hourOfDay) {
    final GregorianCalendar now = new GregorianCalendar();

    final GregorianCalendar cal = new GregorianCalendar();
    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
    cal.set(Calendar.MINUTE, 0);

    if (cal.before(now)) {
      // add carries into the month and year, so the alarm moves to the next day.
      cal.add(Calendar.DATE, 1);
    }

    Logger.info(TAG, "Scheduling notification for: " + SimpleDateFormat.getInstance().format(cal.getTime()));

    Intent intent = new Intent(context, PhotosuiteNotificationManagerAlarmReceiver.class);
    intent.putExtra("n", data);

    // FLAG_UPDATE_CURRENT with the content type's request code replaces any earlier pending alarm
    // and its data for the same content type.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        NotificationType.getByName(data.getString("y")).getContentType().getCode(), intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    long timestamp = cal.getTimeInMillis();
    am.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);

    NotificationType notificationType = NotificationType.getByName(data.getString("y"));

    // Recorded so onLoaded can cancel this alarm while it is still pending.
    scheduledTimeByKey.put(notificationType.getContentType(), timestamp);

    return timestamp;
  }
}
