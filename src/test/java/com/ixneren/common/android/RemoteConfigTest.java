/*
 * Checks that remote settings read as the app's defaults until the periodic refresh job fetches
 * the served file. The app initializer registers the defaults and schedules the job. The test
 * finds that job among the scheduler's pending ones and runs it by hand through runRefreshJob,
 * which starts the service and polls its shadow until it finishes. A second run, with extras that
 * point the job at a malformed file, shows the fetched values kept and a reschedule asked for.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.PersistableBundle;

import app.startup.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;

import testsupport.WithContentServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends WithContentServer {
  /** Runs the refresh job as the platform would, with the given extras, and says if it asked to be rescheduled. */
  private static boolean runRefreshJob(int jobId, PersistableBundle extras) throws InterruptedException {
    // The service gets a context from Robolectric, and onStartJob is called directly with
    // hand-built parameters that carry only the job id and extras.
    IxnerenRemoteConfigRefreshJobService service = Robolectric.setupService(IxnerenRemoteConfigRefreshJobService.class);
    service.onStartJob(new android.app.job.JobParameters(null, null, jobId, extras, null, null, 0, false, false, false, null, null, null));
    ShadowJobService shadow = shadowOf(service);
    // Polls up to 200 times at 50 ms, about ten seconds, for the service to call jobFinished; the
    // assert below fails if it never does.
    for (int i = 0; i < 200 && !shadow.getIsJobFinished(); i++) {
      Thread.sleep(50);
    }
    assertTrue(shadow.getIsJobFinished());
    // The shadow keeps the reschedule flag the service passed to jobFinished.
    return shadow.getIsRescheduleNeeded();
  }

  @Test
  public void defaultsAreReadUntilTheRefreshJobFetchesTheServerFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppInitializer.initialize(context, new AppInitializer.AppConfig.Builder()
        .setAnalyticsTrackingId(context, "flurry-key")
        .setRemoteDefaults(AppSettings.getDefaultSettings())
        .build());

    KeyValueStore config = PrefsProvider.getProvider();
    // Before any fetch the store answers from AppSettings defaults, for example 400 for
    // export_size_small.
    assertEquals(400, config.getInt("export_size_small"));
    assertEquals(1L, config.getLong("min_documents_for_showing_interstitials"));
    assertTrue(config.getBoolean("native_ad_in_doc_list"));

    // initialize scheduled the recurring refresh with the platform's job scheduler
    JobInfo job = null;
    // Keeps the last pending job whose service class is the refresh service; if none matches, job
    // stays null and the next line throws.
    for (JobInfo pending : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
      if (pending.getService().getClassName().equals(IxnerenRemoteConfigRefreshJobService.class.getName())) {
        job = pending;
      }
    }
    assertTrue(job.isPeriodic());

    // With the job's own extras the fetch succeeds: no reschedule, and export_size_small goes from
    // 400 to 640.
    assertFalse(runRefreshJob(job.getId(), job.getExtras()));
    assertEquals(640, config.getInt("export_size_small"));
    assertEquals(1280, config.getInt("export_size_medium"));

    // The test server's file has a line that is not key=value: nothing of it is taken, and the job asks to run again.
    PersistableBundle testServer = new PersistableBundle();
    testServer.putBoolean("kudc", true);
    assertTrue(runRefreshJob(job.getId(), testServer));
    // Still 640 from the first run, not the default 400, so a rejected file leaves the earlier
    // values in place.
    assertEquals(640, config.getInt("export_size_small"));
  }
}
