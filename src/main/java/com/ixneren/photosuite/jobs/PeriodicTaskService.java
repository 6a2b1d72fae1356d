/*
 * Background job, run through FirebaseJobDispatcher, that decides which notifications to hand to
 * PhotosuiteNotificationManager. performTasks sets up the scheduler history, photoshoot detector
 * and pack unlocker, then tries in turn a date-based pack, a new photoshoot, the provider's extra
 * dated notification and a periodic one. The periodic step is throttled by day offsets counted
 * from the newest history entry and alternates between non-date packs and historic photoshoots.
 * Each notification scheduled is added to that history, which both the throttle and the
 * alternation read.
 */
package com.ixneren.photosuite.jobs;

import android.content.Context;
import android.os.Bundle;

import app.content.unlock.ContentPackManager;
import app.content.unlock.ContentPacksUnlocker;
import app.startup.FeatureFlags;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Trigger;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.DisabledFeatureSet;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.photoshoot.PhotoshootDetector;
import com.ixneren.common.android.photoshoot.PhotoshootSettings;
import com.ixneren.photosuite.editor.gallery.JobsHolder;
import com.ixneren.photosuite.jobs.NotificationScheduler.ScheduledNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskService extends JobService {
  public enum ScheduleMode {IMMEDIATELY, ON_SCHEDULE}

  private static final String TAG = PeriodicTaskService.class.getSimpleName();
  /**
   * 6 hours is 21600 seconds; scheduleJob uses it as both start and end of the execution window.
   */
  private static final int PERIOD_SECONDS = (int) (TimeUnit.HOURS.toSeconds(6));

  /**
   * Days to wait before each periodic notification, indexed by history size minus one: 1 day after
   * the first-run entry, then 2 days each for the next nine entries.
   */
  private static final int[] DEFAULT_DAY_OFFSETS = {1, 2, 2, 2, 2, 2, 2, 2, 2, 2};

  /**
   * Resolved at class initialization through getByName, which first runs NotificationType's static
   * registrations, so these are the registered instances compared with == below.
   */
  private static final NotificationType NEW_PHOTOSHOOT_TYPE = NotificationType.getByName("NEW_PHOTOSHOOT");
  private static final NotificationType HISTORIC_PHOTOSHOOT_TYPE = NotificationType.getByName("HISTORIC_PHOTOSHOOT");
  private static final NotificationType DATE_CONTENT_PACK_TYPE = NotificationType.getByName("DATE_CONTENT_PACK");
  private static final NotificationType NON_DATE_CONTENT_PACK_TYPE = NotificationType.getByName("NON_DATE_CONTENT_PACK");

  /**
   * Set at the start of performTasks; the schedule methods read them and must not run before it.
   */
  private NotificationScheduler scheduler;
  private ContentPacksUnlocker contentPacksManager;
  private PhotoshootDetector photoshootManager;

  private NotificationProvider notificationProvider;

  private static final String IAR = "ekii";
  private static final String DAY_OFFSETS = "ekdbn";

  static class TaskState {
    /**
     * While true, the next notification is scheduled to show at once and the periodic throttle is
     * skipped.
     */
    private boolean enabled = false;
    private int[] dayOffsets = DEFAULT_DAY_OFFSETS;

    /**
     * Null extras leave the flag off and the default offsets, and a missing offsets array also
     * falls back to them; scheduleJob puts no offsets, so its jobs use DEFAULT_DAY_OFFSETS.
     */
    TaskState(Bundle extras) {
      if (extras != null) {
        enabled = extras.getBoolean(IAR);
        dayOffsets = extras.getIntArray(DAY_OFFSETS);
        if (dayOffsets == null) {
          dayOffsets = DEFAULT_DAY_OFFSETS;
        }
      }
    }

    public int[] getDayOffsets() {
      return dayOffsets;
    }
  }

  /** Checks if a historic photoshoot should be scheduled, and does if it can.
   *  @return true if a historic photoshoot was scheduled
   */
  private boolean scheduleHistoricPhotoshoot(TaskState state) {
    LaunchItem historicPhotoshootNotification = photoshootManager.detectHistoricPhotoshoots(this, new PhotoshootSettings());
    showNotification(state, historicPhotoshootNotification, HISTORIC_PHOTOSHOOT_TYPE);
    return historicPhotoshootNotification != null;
  }

  private void scheduleNewPhotoshoot(TaskState state) {
    LaunchItem photoshootNotification = photoshootManager.detectNewPhotoshoots(this, new PhotoshootSettings());
    showNotification(state, photoshootNotification, NEW_PHOTOSHOOT_TYPE);
  }

  private void schedulePeriodicNotification(TaskState state) {

    int[] offsets = state.getDayOffsets();

    List<ScheduledNotification> scheduledNotifications = scheduler.getNotifications();
    // Index of the newest entry, which picks the gap after it: with 4 entries, index 3 gives
    // offsets[3], 2 days after that entry's time.
    int currentIndex = scheduledNotifications.size() - 1;
    if (!state.enabled) {
      Logger.checkTrue(currentIndex >= 0, "First one is a fake with the time of first run");
      long nextNotificationMillis = scheduledNotifications.get(currentIndex).getTimeMillis();
      // With the default ten offsets this applies from the eleventh entry on, and the next slot
      // becomes the Friday computed by endOfWeekMillis.
      if (currentIndex >= offsets.length) {
        nextNotificationMillis = endOfWeekMillis(nextNotificationMillis);
      } else {
        nextNotificationMillis += offsets[currentIndex] * TimeUnit.DAYS.toMillis(1);
      }

      // Not due yet, so the provider and the pack and photoshoot attempts below are all skipped
      // this run.
      if (nextNotificationMillis > System.currentTimeMillis()) {
        Logger.info(TAG, "Time to show periodic notification wasn't reached yet." +
            " Next notification time: " + SimpleDateFormat.getInstance().format(nextNotificationMillis));
        return;
      }
    }

    // A provider notification takes the periodic slot and ends the method, so no pack or historic
    // photoshoot is tried.
    if (notificationProvider != null) {
      Logger.info(TAG, "Attempt to generate an extra periodic notification");
      LaunchItem notification = notificationProvider.createPeriodicNotification(scheduledNotifications);
      if (notification != null) {
        showNotification(state, notification, notificationProvider.getPeriodicType());
        return;
      }
    }

    NotificationType type = getNextNotificationType(scheduledNotifications);

    // Pack first when notifications are enabled and either photoshoots are unsupported or the last
    // alternating entry was a historic photoshoot; a historic photoshoot follows only if no pack
    // notification was built. Example: last entry HISTORIC_PHOTOSHOOT with both features on gives
    // a pack attempt first.
    if (FeatureFlags.isNotificationsEnabled() && (!photoshootManager.hasListener() || type == HISTORIC_PHOTOSHOOT_TYPE)) {
      Logger.info(TAG, "Attempt to unlock non date based pack");
      boolean scheduledPack = scheduleNonDateContentPack(state);
      if (photoshootManager.hasListener() && (!scheduledPack)) {
        Logger.info(TAG, "Attempt to generate historic photoshoot");
        scheduleHistoricPhotoshoot(state);
      }
    } else if (photoshootManager.hasListener()) {
      Logger.info(TAG, "Attempt to generate historic photoshoot");
      boolean livingInThePast = scheduleHistoricPhotoshoot(state);
      if (FeatureFlags.isNotificationsEnabled() && !livingInThePast) {
        Logger.info(TAG, "Attempt to unlock non date based pack");
        scheduleNonDateContentPack(state);
      }
    }
  }

  private void scheduleDateContentPack(TaskState state) {
    LaunchItem packNotification = ContentPacksUnlocker.buildDownloadNotification(this, null, contentPacksManager.unlockDateBasedPack());
    showNotification(state, packNotification, DATE_CONTENT_PACK_TYPE);
  }

  private boolean scheduleNonDateContentPack(TaskState state) {
    LaunchItem packNotification = ContentPacksUnlocker.buildDownloadNotification(this, null, contentPacksManager.unlockNonDateBasedPack());
    showNotification(state, packNotification, NON_DATE_CONTENT_PACK_TYPE);
    return packNotification != null;
  }

  @Override
  public boolean onStartJob(JobParameters job) {
    Logger.flush();
    // Returning true tells the dispatcher the work goes on in the thread just started.
    new ServiceJobThread(this, "PeriodicTask", job).start();
    return true;
  }

  void performTasks(TaskState state) {
    Logger.flush();
    PerfTimer timer = PerfTimer.start("PeriodTasks");

    try {
      scheduler = NotificationScheduler.getInstance(this);
      photoshootManager = PhotoshootDetector.getInstance();
      contentPacksManager = ContentPackManager.getInstance().getUpdater();

      // Without an unlocker the run ends here before any notification attempt; the error is thrown
      // only when no log sink is registered to record it.
      if (contentPacksManager == null) {
        LogSink logSink = LogRegistry.getLogger();
        if (logSink == null) {
          throw new IllegalStateException("Null contentPacksUnlocker. Process:"
              + AppUtils.getProcessName(this) + " Application:" + getApplication().getPackageName());
        } else {
          logSink.logSet("Process Name", AppUtils.getProcessName(getBaseContext()));
          logSink.logException(new IllegalStateException("No Content Pack Unlocker, assuming the Application didn't initialize correctly"));
        }
        // NPE protection.
        return;
      }

      notificationProvider = JobsHolder.getJobs();

      if (FeatureFlags.isNotificationsEnabled()) {
        Logger.info(TAG, "Attempt to unlock date pack");
        scheduleDateContentPack(state);
      } else {
        Logger.info(TAG, "Not attempting to unlock date pack because content packs activity is disabled");
      }
      if (photoshootManager.hasListener()) {
        Logger.info(TAG, "Attempt to generate new photoshoot");
        scheduleNewPhotoshoot(state);
      } else {
        Logger.info(TAG, "Not attempting to generate new photoshoot because it is not supported in this app right now");
      }

      if (notificationProvider != null) {
        Logger.info(TAG, "Attempt to generate an extra dated notification");
        LaunchItem extraDated = notificationProvider.createDatedNotification();
        if (extraDated != null) {
          showNotification(state, extraDated, notificationProvider.getDatedType());
        }
      }

      Logger.info(TAG, "Attempt to generate periodic notification");
      schedulePeriodicNotification(state);
    } finally {
      // Runs on the early return and on exceptions too, so every run logs its duration.
      timer.stop();
      Logger.info(TAG, "Done: " + timer.toString());
    }
  }

  /**
   * Walks from newest to oldest; only non-date packs and historic photoshoots count, and the other
   * types are passed over.
   */
  private NotificationType getNextNotificationType(List<ScheduledNotification> scheduledNotifications) {
    List<ScheduledNotification> reversed = new ArrayList<>(scheduledNotifications);
    Collections.reverse(reversed);
    for (ScheduledNotification notification : reversed) {
      NotificationType notificationType = notification.getType();
      if (notificationType == NON_DATE_CONTENT_PACK_TYPE || notificationType == HISTORIC_PHOTOSHOOT_TYPE) {
        return notificationType;
      }
    }

    Logger.reportAssertion("We should never reach here, because the list in the prefs is initialized with a dummy first CONTENT_PACKS notification");
    // Acts as if the last entry were a pack, so a historic photoshoot is tried first when
    // supported.
    return NON_DATE_CONTENT_PACK_TYPE;
  }

  private void showNotification(TaskState state, LaunchItem notificationSet, NotificationType type) {
    if (notificationSet != null) {
      boolean showNow = state.enabled;
      // The time returned by the manager, not the current time, is what goes into the history,
      // which is saved at once.
      long notificationTime = PhotosuiteNotificationManager.getInstance().schedule(this, type, notificationSet, showNow);
      saveNotification(type, notificationTime);
      Logger.info(TAG, "Has notification of type " + type.getName() + " (might not be shown eventually due to user preferences)");
      // Cleared after the first scheduled notification, so later ones in the same run are not
      // shown at once and the periodic throttle applies again.
      state.enabled = false;
    } else {
      Logger.info(TAG, "Has no notifications of type " + type.getName());
    }
  }

  private void saveNotification(NotificationType type, long time) {
    scheduler.addNotification(type, time);
    scheduler.save(this);
  }

  /**
   * Takes the date one week later and offsets from that date by (6 - weekday) days.
   */
  private static long endOfWeekMillis(long startTimeMillis) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(startTimeMillis);
    cal.add(Calendar.DAY_OF_WEEK, 7);
    // Calendar numbers days Sunday 1 to Saturday 7, so the result is always a Friday: from
    // Wednesday (4) it moves 7 days and then 2 more; from Sunday it adds 7 + 5 = 12 days, from
    // Saturday 7 - 1 = 6.
    return cal.getTimeInMillis() + (6 - cal.get(Calendar.DAY_OF_WEEK)) * TimeUnit.DAYS.toMillis(1);
  }


  public static void scheduleJob(Context appContext, ScheduleMode mode) {

    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(appContext));

    JobTrigger.ExecutionWindowTrigger window = Trigger.executionWindow(PERIOD_SECONDS, PERIOD_SECONDS);

    String jobName;
    boolean recurring;
    int lifetime;
    Bundle extras = new Bundle();

    // Immediate mode builds a one-shot job under its own tag with a 5-second window and the
    // show-now flag, so it does not replace the recurring job.
    if (mode == ScheduleMode.IMMEDIATELY) {
      Logger.info(TAG, "DEBUG PeriodicTaskService scheduled for 5 seconds from now.");
      jobName = "debug-periodic-task-service";
      recurring = false;
      lifetime = 1; // LIFETIME_UNTIL_NEXT_BOOT
      window = Trigger.executionWindow(5, 5);
      extras.putBoolean(IAR, true);
    } else {
      lifetime = 2; // LIFETIME_FOREVER
      recurring = true;
      jobName = "periodic-task-service";
    }

    // When DisabledFeatureSet.isEnabled() is true, the recurring job's runs also start with the
    // show-now flag and so skip the periodic throttle until a notification clears it.
    if (DisabledFeatureSet.isEnabled()) {
      extras.putBoolean(IAR, true);
    }

    // setReplaceCurrent replaces a scheduled job with the same tag, so repeated calls keep one job
    // per mode.
    Job job = dispatcher.newJobBuilder()
        .setService(PeriodicTaskService.class)
        .setRecurring(recurring)
        .setLifetime(lifetime)
        .setTag(jobName)
        .setReplaceCurrent(true)
        .setTrigger(window)
        .setExtras(extras)
        .build();
    try {
      dispatcher.mustSchedule(job);
      String info = String.format("Scheduled PeriodicTasks. Tag: %s Recurring: %s, caller: %s",
              jobName, recurring, Logger.getDefaultPrefix());
      Logger.info(TAG, info);
    } catch (FirebaseJobDispatcher.ScheduleFailedException e) {
      LogRegistry.getLogger().logException(e);
    }
  }

  @Override
  public boolean onStopJob(JobParameters job) {
    // False asks the dispatcher not to retry a job stopped mid-run.
    return false;
  }
}
