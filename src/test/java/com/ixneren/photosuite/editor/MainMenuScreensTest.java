/*
 * Robolectric tests that open MainActivity's options menu and follow it into the About and
 * Settings screens, checking what each screen shows or keeps. startMain grants the storage
 * permissions before building the activity, and next reads the intent the previous screen queued,
 * checks its target class and builds that screen from the same intent, so each hop follows the
 * app's own navigation. The settings test reads the shared ContentPackStore instance to compare
 * the stored notifications flag with the toggle after a recreate.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ads.AdSettings2;
import app.content.unlock.ContentPackStore;
import app.resources3.ViewIds;
import app.startup.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuScreensTest extends WithContentServer {

  private static Activity startMain() {
    Application app = RuntimeEnvironment.getApplication();
    // Granted before setup, because without them MainActivity opens with the storage explanation
    // dialog instead of its menu.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Starts the activity the given one started last, checking its class. */
  private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
    // Each call takes the oldest intent still queued on the shadow, so two clicks on one screen
    // are read back in click order; if nothing was started, started is null and the next line
    // throws a NullPointerException instead of failing an assertion.
    Intent started = shadowOf(from).getNextStartedActivity();
    assertEquals(expected.getName(), started.getComponent().getClassName());
    // The controller is returned, not the activity, so a caller can recreate the screen later.
    return Robolectric.buildActivity(expected, started).setup();
  }

  /** About from the menu; from it Credits shows its asset page and Terms loads the remote-config URL. */
  @Test
  public void aboutOpensCreditsAndTerms() throws Exception {
    Activity main = startMain();
    assertTrue(shadowOf(main).clickMenuItem(ViewIds.menu_about));
    AboutActivity about = next(main, AboutActivity.class).get();
    assertTrue(((TextView) about.findViewById(ViewIds.build_info)).getText().toString().startsWith("Version 1.0 Built "));

    assertTrue(about.findViewById(ViewIds.credits).performClick());
    CreditsActivity credits = next(about, CreditsActivity.class).get();
    // Credits loads its page as inline data rather than a URL, so the loaded markup is checked and
    // also used as the failure message.
    String page = shadowOf((WebView) credits.findViewById(ViewIds.webview)).getLastLoadData().data;
    assertTrue(page, page.contains("<html"));

    // The credits intent was already taken by the earlier next call, so the one read after this
    // click is the terms intent.
    assertTrue(about.findViewById(ViewIds.terms_privacy).performClick());
    TermsActivity terms = next(about, TermsActivity.class).get();
    assertEquals("https://content.example/terms.html", shadowOf((WebView) terms.findViewById(ViewIds.webview)).getLastLoadedUrl());
  }

  /** Settings from the menu: the notifications toggle outlives a recreate; remove ads comes back not purchased. */
  @Test
  public void settingsToggleAndRemoveAds() throws Exception {
    Activity main = startMain();
    assertTrue(shadowOf(main).clickMenuItem(ViewIds.menu_settings));
    ActivityController<SettingsActivity> controller = next(main, SettingsActivity.class);
    ContentPackStore store = ContentPackStore.getInstance(main);
    // Noting the starting value lets the test pass whichever default the store holds.
    boolean shown = store.isShowNotifications();

    assertTrue(controller.get().findViewById(ViewIds.enable_notifications_row).performClick());
    // CompoundButton can restore its own checked state across a recreate, so the store is checked
    // as well to show the value was persisted.
    controller.recreate();
    assertEquals(!shown, ((CompoundButton) controller.get().findViewById(ViewIds.enable_notifications)).isChecked());
    assertEquals(!shown, store.isShowNotifications());

    // After recreate, get returns the new instance; the one from before is destroyed.
    SettingsActivity settings = controller.get();
    View removeAds = settings.findViewById(ViewIds.remove_ads_layout);
    assertTrue(removeAds.performClick());
    // Runs the work posted to the main looper so the purchase attempt finishes before the second
    // tap.
    shadowOf(Looper.getMainLooper()).idle();
    // The purchase came back: a second tap starts another instead of asking to wait.
    assertTrue(removeAds.performClick());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    shadowOf(Looper.getMainLooper()).idle();
    // With no purchase, the remove-ads row stays visible, the remote-ads flag stays false and
    // banner ads stay enabled.
    assertEquals(View.VISIBLE, removeAds.getVisibility());
    assertFalse(AppSettings.getInstance(settings).isHasRemoteAds());
    assertTrue(AdSettings2.isEnabled(AdSettings2.AdType.BANNER));
  }
}
