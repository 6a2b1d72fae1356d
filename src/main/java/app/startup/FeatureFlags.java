/*
 * Keeps process-wide on/off switches as static fields that live only in memory for the life of the
 * process; nothing in this class reads or writes stored preferences. Callers change them through
 * the static setters and query them through the static getters.
 */
package app.startup;

/**
 * Holds settings on whether certain features are enabled or not for the current user/app/device
 */
public class FeatureFlags {
    /**
     * Starting values: tutorialEnabled, analyticsEnabled, adsEnabled, firstRun and
     * notificationsEnabled are true; the others are false.
     */
    private static boolean tutorialEnabled = true;
    private static boolean verbose;
    private static boolean analyticsEnabled = true;
    private static boolean adsEnabled = true;
    private static boolean hasRemovedAds;
    private static boolean firstRun = true;
    private static boolean premiumUnlocked;
    private static boolean debugOverlay = false;
    private static boolean testMode;
    private static boolean notificationsEnabled = true;
    private static boolean trialActive;

    public static void setTutorialEnabled(boolean tutorialEnabled) {
        FeatureFlags.tutorialEnabled = tutorialEnabled;
    }

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        FeatureFlags.analyticsEnabled = analyticsEnabled;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void setVerbose(boolean verbose) {
        FeatureFlags.verbose = verbose;
    }

    /**
     * adsEnabled, hasRemovedAds, firstRun and notificationsEnabled have no setter in this class,
     * so their getters return the starting values.
     */
    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static boolean isHasRemovedAds() {
        return hasRemovedAds;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static boolean isPremiumUnlocked() {
        return premiumUnlocked;
    }

    public static boolean isDebugOverlay() {
        return debugOverlay;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public static boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    public static void setTrialActive(boolean trialActive) {
        FeatureFlags.trialActive = trialActive;
    }

    public static boolean isTrialActive() {
        return trialActive;
    }

    public static void setPremiumUnlocked(boolean premiumUnlocked) {
        FeatureFlags.premiumUnlocked = premiumUnlocked;
    }

    public static void setDebugOverlay(boolean debugOverlay) {
        FeatureFlags.debugOverlay = debugOverlay;
    }

    public static void setTestMode(boolean testMode) {
        FeatureFlags.testMode = testMode;
    }
}
