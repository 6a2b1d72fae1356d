/*
 * Dialog-style screen asking whether to see more apps: it logs the screen view and hands its two
 * buttons to listener classes that receive this activity.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.ixneren.common.android.GaAnalytics;

public class MoreAppsDialogActivity extends Activity {

  GaAnalytics tracker;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Logged after super.onBackPressed and relies on tracker, which onCreate sets.
    tracker.sendAdsEvent("SeeMoreApps", "Clicked", "Back", null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.adslib_offer_dialog_activity);
    tracker = GaAnalytics.getInstance(this);
    tracker.sendScreenName("MoreAppsDialogActivity");
    Button buttonSee = (Button) findViewById(ViewIds.show);
    buttonSee.setOnClickListener(new MoreAppsSeeListener(this));

    Button buttonNotNow = (Button) findViewById(ViewIds.notNow);
    buttonNotNow.setOnClickListener(new MoreAppsNotNowListener(this));
  }
}
