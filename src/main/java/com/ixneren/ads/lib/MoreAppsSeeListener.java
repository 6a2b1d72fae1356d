/*
 * Accepts the more-apps dialog. It starts OfferWallActivity from the dialog activity, records a
 * SeeMoreApps Clicked event labelled Yes, then finishes the dialog so that only the offer wall
 * remains.
 */
package com.ixneren.ads.lib;

import android.content.Intent;
import android.view.View;

class MoreAppsSeeListener implements View.OnClickListener {

  final MoreAppsDialogActivity activity;

  MoreAppsSeeListener(MoreAppsDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    Intent intent = new Intent(activity, OfferWallActivity.class);
    activity.startActivity(intent);

    activity.tracker.sendAdsEvent(
        "SeeMoreApps",
        "Clicked",
        "Yes",
        null);

    activity.finish();
  }

}
