package com.ixneren.common.android;

/**
 * Default switches for the remote config refresh job, in the order RemoteConfig.scheduleRefresh
 * takes them.
 */
public class RemoteDefaults {
    /**
     * Debug mode runs the refresh once, a few seconds out, instead of every 8 to 12 hours.
     */
    public static boolean getDefaults() {
        // Read on every call, so it follows FeatureFlags.isDebug as it is at that moment.
        return FeatureFlags.isDebug();
    }

    /**
     * Passed on as the job's "kudc" extra, which switches the download to the test config server.
     */
    public static boolean getExtraDefaults() {
        return false;
    }

    /**
     * Passed on as the job's "kilmt" extra, which forces a refresh even when the server file did
     * not change.
     */
    public static boolean getAdditionalDefaults() {
        return false;
    }
}
