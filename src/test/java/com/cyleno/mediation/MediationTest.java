/*
 * Exercises the mediation SDK and two shared helpers under Robolectric. Each test starts from
 * initMediation, which builds a live activity, writes a fixed secure device id and then
 * initializes CyleNo with the application context. The two ad tests report their results
 * asynchronously, so they poll with Wait.until instead of asserting at once. The file test and the
 * backoff test need only the activity's cache dir and the clock.
 */
package com.cyleno.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.cyleno.CyleNo;
import com.cyleno.common.android.RetryBackoff;
import com.ixneren.ads.lib.BannerManager;
import com.ixneren.ads.lib.ViewIds;
import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest extends WithContentServer {
  private Activity activity;

  @Before
  public void initMediation() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Written before CyleNo.init, so any read of ANDROID_ID made during init sees this fixed value
    // rather than none.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    CyleNo.init(activity.getApplicationContext(), "fc2");
  }

  /** Records what an ad reports. */
  static class Events implements AdListener {
    /**
     * Events in arrival order; the tests read index 0 as the first outcome.
     */
    final List<String> events = new ArrayList<>();

    public void onLoaded(String name) {
      events.add("loaded " + name);
    }

    public void onFailedToLoad(AdError error) {
      events.add("failed " + error);
    }

    public void onClicked() {}

    public void onDismissed() {}
  }

  @Test
  public void bannerFallsThroughTheWaterfallToTheTestBanner() throws Exception {
    FrameLayout root = new FrameLayout(activity);
    View marker = new View(activity);
    marker.setId(ViewIds.banner_marker);
    root.addView(marker);
    activity.setContentView(root);

    BannerManager.setSlotId("fc2_banner");
    BannerManager banner = BannerManager.createBanner(activity);
    // Index 1 because the marker view added above sits at index 0, so createBanner must have put
    // its BannerView directly after it; the cast fails otherwise.
    BannerView view = (BannerView) root.getChildAt(1);
    assertEquals("fc2_banner", view.getSlotId());
    // The banner counts as filled once the view holds exactly one child; the assertion fails if
    // that never happens within the wait.
    assertTrue(Wait.until(() -> view.getChildCount() == 1));
    assertTrue(banner.isBannerVisible());

    // the instructions are cached with the server's ETag
    File[] cached = new File(activity.getCacheDir(), "piq/mediation_instructions").listFiles((dir, name) -> name.startsWith("C"));
    // Only cache entries whose names start with C are counted, and exactly one must exist.
    assertEquals(1, cached.length);
    // An HTTP entity tag is a quoted string, so the cached text starting with a quote shows the
    // ETag was stored.
    assertTrue(FileUtils.readTextFile(cached[0].getPath()).startsWith("\""));
  }

  @Test
  public void nativeAdReportsNoFillWhenItsOnlySourceHasNone() throws Exception {
    NativeAd ad = new NativeAd(activity, "fc2_app_of_the_day");
    Events events = new Events();
    ad.setListener(events);
    ad.loadAd();
    // Polls until the listener has recorded anything, then requires that first event to be the
    // NO_FILL failure, with no title loaded.
    assertTrue(Wait.until(() -> !events.events.isEmpty()));
    assertEquals("failed NO_FILL", events.events.get(0));
    assertNull(ad.getTitle());
  }

  /** An empty file, such as a device id file cut short, reads as empty text. */
  @Test
  public void emptyFileReadsAsEmptyText() throws Exception {
    File empty = new File(activity.getCacheDir(), "empty");
    assertTrue(empty.createNewFile());
    String[] text = new String[1];
    // The read runs on a daemon thread joined for at most 10000 ms, so a read that never returns
    // leaves text[0] null and fails the assertion rather than hanging the run.
    Thread reader = new Thread(() -> {
      try {
        text[0] = com.cyleno.common.android.FileUtils.readText(empty.getPath());
      } catch (IOException e) {
        throw new AssertionError(e);
      }
    });
    reader.setDaemon(true);
    reader.start();
    reader.join(10000);
    assertEquals("", text[0]);
  }

  /** Once failures go on past the longest delay, each new failure still waits that delay. */
  @Test
  public void failuresPastTheLongestDelayStillWaitIt() throws Exception {
    RetryBackoff backoff = new RetryBackoff(5, 1);
    // Right after an attempt no retry is due; after sleeping 1100 ms, just past one second, one
    // is, and a fresh attempt makes it not due again.
    backoff.recordAttempt();
    assertFalse(backoff.isRetryDue());
    Thread.sleep(1100);
    assertTrue(backoff.isRetryDue());
    backoff.recordAttempt();
    assertFalse(backoff.isRetryDue());
  }
}
