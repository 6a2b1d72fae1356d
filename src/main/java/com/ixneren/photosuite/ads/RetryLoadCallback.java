/*
 * On click, opens OfferWallActivity from the host listener's activity when IxnerenAds reports an
 * offer wall. Otherwise it only logs a message tagged with DocListPromo.TAG.
 */
package com.ixneren.photosuite.ads;

import android.content.Intent;
import android.view.View;

import com.ixneren.ads.lib.OfferWallActivity;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.android.LogRegistry;

class RetryLoadCallback implements View.OnClickListener {
    final DocListPromo.PromoAdListener host;

    RetryLoadCallback(DocListPromo.PromoAdListener promoAdListener) {
        host = promoAdListener;
    }

    @Override
    public void onClick(View v) {
        if (IxnerenAds.get().hasOfferWall()) {
            Intent intent = new Intent(host.activity, OfferWallActivity.class);
            host.activity.startActivity(intent);
            // Returning here keeps the no-offers message from being logged after the offer wall is
            // launched.
            return;
        }
        LogRegistry.getLogger().logMessage(DocListPromo.TAG + ": doc list place holder pressed, but no offers available.");
    }
}
