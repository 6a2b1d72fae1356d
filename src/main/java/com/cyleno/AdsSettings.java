/*
 * Holds process-wide ad settings in static fields; the for-kids flag stays unset until
 * setIsForKids is called.
 */
package com.cyleno;

import com.cyleno.common.android.Proguard;

public class AdsSettings implements Proguard.KeepMethods {
    public static boolean adsEnabled = true;
    private static Boolean forKids;

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void setShowAds(boolean showAds) {
    }

    public static void setIsForKids(boolean isForKids) {
        forKids = isForKids;
    }

    /**
     * Returns null before any call to setIsForKids.
     */
    public static Boolean isForKids() {
        return forKids;
    }


}
