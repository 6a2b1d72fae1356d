/*
 * Dismisses the more-apps dialog on 'not now', first recording a SeeMoreApps Clicked event
 * labelled NotNow.
 */
package com.ixneren.ads.lib;

import android.view.View;

class MoreAppsNotNowListener implements View.OnClickListener {

  final MoreAppsDialogActivity activity;

  MoreAppsNotNowListener(MoreAppsDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    activity.tracker.sendAdsEvent(
        "SeeMoreApps",
        "Clicked",
        "NotNow",
        null);

    activity.finish();
  }

}
