/*
 * Handles the result of the activity's native ad request. Errors are only logged. The first
 * successful load inserts ad placeholders into the pack list and refreshes the adapter, and a
 * second load is reported as an assertion and changes nothing.
 */
package com.ixneren.content.packs.ui;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.ixneren.common.android.Logger;

class NativeAdsListener implements NativeAdsManager.Listener {

    private final DownloadPacksCardsActivity activity;

    NativeAdsListener(DownloadPacksCardsActivity downloadPacksCardsActivity) {
        this.activity = downloadPacksCardsActivity;
    }

    @Override
    public void onAdError(AdError adError) {
        Logger.info(DownloadPacksCardsActivity.TAG, "No native ads available:" + adError.getErrorMessage());
    }

    @Override
    public void onAdsLoaded() {
        Logger.info(DownloadPacksCardsActivity.TAG, "loaded native ads");

        if (activity.nativeAdsLoaded) {
            Logger.reportAssertion("Must have finished loading ads by now");
        } else {
            activity.nativeAdsLoaded = true;
            // add native ad placeholder every 5 items
            for (int i = 2; i < activity.packs.size(); i += 5) {
                // Insertions happen at 2, 7, 12 and so on while the index is below the growing
                // size. With 8 packs, index 2 makes the size 9, index 7 makes it 10, and 12 stops
                // the loop, giving two ads.
                activity.packs.add(i, DownloadPacksCardsActivity.nativeAdPlaceholderPack);
            }
            activity.cardsAdapter.notifyDataSetChanged();
        }
    }
}
