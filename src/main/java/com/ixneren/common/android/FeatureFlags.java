package com.ixneren.common.android;

/**
 * Feature flags; both are currently always off.
 */
public class FeatureFlags {
    /**
     * Both methods return a constant, so code guarded by them never runs.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }
}
