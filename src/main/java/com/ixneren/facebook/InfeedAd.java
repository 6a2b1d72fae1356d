/*
 * Loads one Facebook native ad and places it in a list of gallery grid rows. The constructor
 * starts the load. addToItems creates a NativeAdRow, appends it, and fills it at once if the ad
 * has already loaded. When the row reports the ad shown, LoadedListener sets adLoaded and notifies
 * the Listener.
 */
package com.ixneren.facebook;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.NativeAdRow;
import com.ixneren.common.android.gallerygrid.RowItem;

import java.util.List;

public class InfeedAd {

    static final String TAG = "f";
    private NativeAdRow adItem;
    private int topMargin;
    private NativeAd nativeAd;
    /**
     * Set true only by LoadedListener.onAdShown, when the row shows the ad, not when the SDK
     * finishes loading.
     */
    boolean adLoaded = false;

    public interface Listener {
        public void onAdReady();
    }

    /**
     * May be null; LoadedListener checks before calling it.
     */
    Listener listener;

    public InfeedAd(Context context, String placementId, int topMargin, Listener listener) {
        this.listener = listener;
        initAd(context, placementId, topMargin);
    }

    /**
     * Requires adItem to be set, so it is only called from addToItems after the row is created.
     */
    private void injectNativeAd() {
        Logger.info(TAG, "infeed: Injecting native ad");
        adItem.setNativeAd(nativeAd);
    }

    public boolean isLoaded() {
        return adLoaded;
    }

    private void initAd(final Context context, final String placementId, int topMargin ) {
        this.topMargin = topMargin;
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new InfeedAdListener(this));
        nativeAd.loadAd();
    }


    public void addToItems(List<RowItem> items) {
        // Each call builds a new row and replaces adItem, so only the most recent row can receive
        // the ad.
        adItem = new NativeAdRow(new LoadedListener(this));
        // The margin from the constructor is the row's top margin.
        adItem.setTopMargin(topMargin);
        items.add(adItem);
        // Injects only if loading has already completed by the time the row is added.
        if(nativeAd.isAdLoaded()) {
            injectNativeAd();
        }
    }
}
