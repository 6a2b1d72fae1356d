package com.ixneren.facebook;

import com.facebook.ads.NativeAd;

public class NativeAdProvider {

    /**
     * This provider holds no ad, so callers get null and show no ad row.
     */
    public NativeAd getNativeAd() {
        return null;
    }
}
