/*
 * Receives Facebook ad SDK events for an InfeedAd; only load errors are acted on, by logging the
 * message under InfeedAd's tag.
 */
package com.ixneren.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ixneren.common.android.Logger;

class InfeedAdListener implements AdListener {

    final InfeedAd owner;

    InfeedAdListener(InfeedAd owner) {
        this.owner = owner;
    }

    /**
     * Completion is not forwarded; InfeedAd checks isAdLoaded itself when its row is added.
     */
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.info(InfeedAd.TAG, "infeed: error loading ad: " + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
