/*
 * Click handler for the extensions header on the post-share wall. It logs the click, then starts
 * the activity's primary intent for a result.
 */
package com.ixneren.photosuite.ads;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class ExtensionsClickListener implements View.OnClickListener {
    final PostShareWallActivity activity;
    ExtensionsClickListener(PostShareWallActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        AnalyticsFactory.getAnalytics().trackEvent("postShareWallClick", new String[]{"open_extensions_header"});
        // With no primary intent set, the click is only logged.
        if (activity.primaryIntent != null) {
            activity.startActivityForResult(activity.primaryIntent, activity.primaryIntentId);
        }
    }
}
