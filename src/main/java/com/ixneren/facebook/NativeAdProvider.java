package com.ixneren.facebook;

import com.facebook.ads.NativeAd;

public class NativeAdProvider {

    /**
     * Throws NullPointerException on every call; callers get no ad from this method.
     */
    public NativeAd getNativeAd() {
        throw null;
    }
}
