package com.ixneren.photosuite.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.content.unlock.ContentPackManager;
import app.resources3.ViewIds;
import app.startup.FeatureFlags;

import com.ixneren.common.android.launcher.LaunchType;
import com.ixneren.content.packs.ui.DownloadPacksCardsActivity;
import com.ixneren.photobooth.lib.PhotoboothActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Editing;
import testsupport.Screens;
import testsupport.Wait;
import testsupport.WithContentServer;

/**
 * The job as on a new install: the class runs in a process of its own (a sandbox of its own, which the instrumented
 * package gives it), since the app keeps the packs that other tests installed for the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "testsupport")
public class PeriodicTaskServiceTest extends WithContentServer {
  @After
  public void close() {
    // The trial flag is set back so a later test in the process starts without it. Editing.close
    // ends any editor this test started and deletes the documents it left in the shared storage
    // root.
    FeatureFlags.setTrialActive(false);
    Editing.close();
  }

  /** The pending periodic job, or the one-off one. */
  static JobInfo pendingJob(boolean periodic) {
    // The periodic job and the one-off job can both be pending for the same service, so both the
    // class and isPeriodic have to match. Returns null when no such job is pending.
    for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
      if (job.getService().getClassName().equals(PeriodicTaskService.class.getName()) && job.isPeriodic() == periodic) {
        return job;
      }
    }
    return null;
  }

  /** Runs the pending job as the platform's JobScheduler would, until it is finished. */
  static void runJob(boolean periodic) throws Exception {
    JobInfo job = pendingJob(periodic);
    PeriodicTaskService service = Robolectric.setupService(PeriodicTaskService.class);
    // Only the pending job's id and extras are passed on; every other field stays null, zero or
    // false.
    service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
    // onStartJob may hand its work to another thread, so the run counts as done only once the
    // service has called jobFinished, which the shadow records.
    assertTrue(Wait.until(() -> shadowOf(service).getIsJobFinished()));
  }

  static Notification notification(LaunchType type) {
    // Looks the notification up by the launch type's code as its id. Null when none of that type
    // is showing.
    return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(type.getCode());
  }

  /** Taps the notification; returns the intent it starts. */
  static Intent tap(LaunchType type) throws Exception {
    // Sending the PendingIntent makes Robolectric record the started activity rather than run it.
    // The next started activity is that intent.
    notification(type).contentIntent.send();
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * The app was installed two days ago. The job (run at once, as the credits page's debug taps schedule it) posts one
   * notification a run: a game while the trial is on, then a pack, installed from the screen it opens; the recurring run
   * later that day posts nothing new.
   */
  @Test
  public void jobPostsAGameAndAPackThatOpenTheirScreensThenNothingNewTheSameDay() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    // Install and update times are both set two days back, so the app counts as installed two days
    // ago.
    info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);

    FeatureFlags.setTrialActive(true);
    PeriodicTaskService.scheduleJob(app, PeriodicTaskService.ScheduleMode.IMMEDIATELY);
    // The first one-off run with the trial on posts the game and no pack yet.
    runJob(false);
    assertEquals("Photobooth", notification(LaunchType.TYPE_FACE_CHANGER_GAME).extras.getString(Notification.EXTRA_TEXT));
    assertEquals(PhotoboothActivity.class.getName(), tap(LaunchType.TYPE_FACE_CHANGER_GAME).getComponent().getClassName());
    assertNull(notification(LaunchType.TYPE_CONTENT));

    PeriodicTaskService.scheduleJob(app, PeriodicTaskService.ScheduleMode.IMMEDIATELY);
    // Each one-off run posts one notification, so the second run posts the pack.
    runJob(false);
    assertEquals("Basic Fonts", notification(LaunchType.TYPE_CONTENT).extras.getString(Notification.EXTRA_TITLE));
    DownloadPacksCardsActivity packs = Robolectric.buildActivity(DownloadPacksCardsActivity.class, tap(LaunchType.TYPE_CONTENT)).setup().get();
    Dialog preview = ShadowDialog.getLatestDialog();
    assertEquals("Basic Fonts", ((TextView) preview.findViewById(ViewIds.content_pack_name)).getText().toString());
    // The screen lists the notified pack behind its dialog, whose Download installs it.
    assertTrue(Wait.until(() -> Screens.withText(packs.getWindow(), "Basic Fonts") != null));
    preview.findViewById(ViewIds.download_button).performClick();
    assertTrue(Wait.until(() -> ContentPackManager.getInstance().getInstaller().isInstalled("fonts_basic")));

    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    // Cleared so that only what the periodic run posts is counted.
    notifications.cancelAll();
    runJob(true);
    assertEquals(0, shadowOf(notifications).size());
  }

  @Test
  public void bootAndAppUpdateRescheduleTheJob() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    JobScheduler scheduler = app.getSystemService(JobScheduler.class);
    for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
      // Cancelled first, so the pending job can only come from the broadcast's receiver.
      scheduler.cancelAll();
      app.sendBroadcast(new Intent(action));
      // Receivers run on the main looper; idling it delivers the broadcast before the check.
      shadowOf(Looper.getMainLooper()).idle();
      assertNotNull(pendingJob(true));
    }
  }
}
