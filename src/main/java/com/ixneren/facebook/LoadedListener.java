/*
 * Passes the grid row's shown event back to InfeedAd, marking it loaded and notifying its listener
 * if one was given.
 */
package com.ixneren.facebook;

import com.ixneren.common.android.gallerygrid.NativeAdRow;

class LoadedListener implements NativeAdRow.NativeAdListener{

    final InfeedAd owner;

    LoadedListener(InfeedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShown() {
        owner.adLoaded = true;
        if(owner.listener != null) {
            owner.listener.onAdReady();
        }
    }
}
