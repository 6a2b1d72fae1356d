/*
 * Click handler for the remove-ads entry. It logs the click and starts the activity's secondary
 * intent for a result under secondaryIntentId.
 */
package com.ixneren.photosuite.ads;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class RemoveAdsClickListener implements View.OnClickListener {
    final PostShareWallActivity activity;
    RemoveAdsClickListener(PostShareWallActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        AnalyticsFactory.getAnalytics().trackEvent("postShareWallClick", new String[]{"remove_ads"});
        activity.startActivityForResult(activity.secondaryIntent, activity.secondaryIntentId);
    }
}
