/*
 * Click handler for a content pack entry on the post-share wall. It logs a click event labelled
 * with the pack's id, then starts the activity's primary intent for a result.
 */
package com.ixneren.photosuite.ads;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.content.catalog.ContentPack;

class ContentPackClickListener implements View.OnClickListener {
    final PostShareWallActivity activity;
    final ContentPack pack;
    ContentPackClickListener(PostShareWallActivity activity, ContentPack pack) { this.activity = activity; this.pack = pack; }
    @Override
    public void onClick(View view) {
        AnalyticsFactory.getAnalytics().trackEvent("postShareWallClick", new String[]{"extension_"+pack.getId()});
        activity.startActivityForResult(activity.primaryIntent, activity.primaryIntentId);
    }
}
