/*
 * Handles a tap on the full-screen offer. It opens the offer's click URL with a referrer suffix
 * that names this app as the campaign, records a Clicked event, runs the pending finish callback
 * once and closes the activity.
 */
package com.ixneren.ads.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;

class FullScreenClickListener implements View.OnClickListener {

  final FullScreenOfferActivity activity;

  FullScreenClickListener(FullScreenOfferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {

    String referrer = AdsManager.buildReferrerParam(AppSource.FULL_SCREEN_OFFER, AppUtils.getPackageName(activity), null);
    String clickUrl = activity.offer.getClickUrl() + referrer;
    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
        Uri.parse(clickUrl));
    activity.startActivity(marketIntent);

    activity.tracker.sendAdsEvent("FullScreenOffer", "Clicked", activity.offer.getId(), null);
    // The callback is static, so it is cleared after running to keep a later offer from firing it
    // again.
    if (FullScreenOfferActivity.finishCallback != null) {
      FullScreenOfferActivity.finishCallback.run();
      FullScreenOfferActivity.finishCallback = null;
    }
    activity.finish();
  }

}
