package com.ixneren.common.android;

import android.content.Intent;

/**
 * Record and manage launches originating from notifications.
 */
public class NotificationLaunch {
    // Intent extra marking a launch from a notification
    private final static String KEY = "kcin".intern();
    private boolean fromNotification;

    public NotificationLaunch(Intent intent) {
        fromNotification = intent.getBooleanExtra(KEY, false);
    }

    public void trackLaunch(String variant) {
        if (fromNotification) {
            // The event value is "contentNotification" plus the variant, for example
            // "contentNotificationA".
            AnalyticsFactory.getAnalytics().trackEvent("launchedFrom", "contentNotification" + variant);
        }
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public static void markFromNotification(Intent intent) {
        intent.putExtra(KEY, true);
    }

}
