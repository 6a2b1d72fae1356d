/*
 * Click handler for an app offer card. It logs the click, then opens the offer's click URL in a
 * view intent, with a referrer naming the card source and this app's package.
 */
package com.ixneren.photosuite.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixneren.ads.lib.AdsManager;
import com.ixneren.ads.lib.Offer;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;

class OfferClickListener implements View.OnClickListener {
    final PostShareWallActivity activity;
    final Offer offer;
    OfferClickListener(PostShareWallActivity activity, Offer offer) { this.activity = activity; this.offer = offer; }
    @Override
    public void onClick(View view) {
        AnalyticsFactory.getAnalytics().trackEvent("postShareWallClick", new String[]{"AppPromotion"});
        String referrer = AdsManager.buildReferrerParam(AppSource.POST_SHARE_WALL_CARD,
            AppUtils.getPackageName(activity), null);
        // The referrer string is appended as-is, so the offer URL must already accept it as a
        // suffix.
        String clickUrl = offer.getClickUrl()+referrer;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        activity.startActivity(intent);
    }
}
