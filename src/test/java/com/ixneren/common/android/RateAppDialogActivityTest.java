/*
 * Checks the rate dialog's three buttons and what happens when no store app can take the market
 * link. Each case builds its own activity, clicks one button, then looks at the intent it started,
 * whether it is finishing, and the default shared preferences.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogActivityTest {

  /**
   * Setup runs create, start and resume, so each case begins with a dialog that has never been
   * clicked.
   */
  private static RateAppDialogActivity open() {
    return Robolectric.buildActivity(RateAppDialogActivity.class).setup().get();
  }

  @Test
  public void eachButtonDoesWhatItSays() throws Exception {
    RateAppDialogActivity rate = open();
    rate.findViewById(ViewIds.rateButton).performClick();
    Intent market = shadowOf(rate).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    // The rate button opens the store page of the face changer package by a VIEW intent and then
    // closes the dialog.
    assertEquals("market://details?id=com.ixneren.facechanger2", market.getDataString());
    assertTrue(rate.isFinishing());

    RateAppDialogActivity later = open();
    later.findViewById(ViewIds.laterButton).performClick();
    assertTrue(later.isFinishing());
    // Later only closes; the shadow holds no started intent, so nothing was launched.
    assertEquals(null, shadowOf(later).getNextStartedActivity());

    RateAppDialogActivity no = open();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(no);
    assertFalse(prefs.getBoolean("dont_show_rate", false));
    no.findViewById(ViewIds.noButton).performClick();
    assertTrue(no.isFinishing());
    // The flag may land after the click returns, so this polls up to 100 times at 20 ms, about two
    // seconds, before the final check.
    for (int i = 0; i < 100 && !prefs.getBoolean("dont_show_rate", false); i++) {
      Thread.sleep(20);
    }
    assertTrue(prefs.getBoolean("dont_show_rate", false));
  }

  @Test
  public void rateWithoutAStoreAppClosesTheDialog() throws Exception {
    // With checkActivities on, starting an intent that no activity resolves throws, as on a device
    // without a store app; the dialog must still finish.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    RateAppDialogActivity rate = open();
    rate.findViewById(ViewIds.rateButton).performClick();
    assertTrue(rate.isFinishing());
  }
}
