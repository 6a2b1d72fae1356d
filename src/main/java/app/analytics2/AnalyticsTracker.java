/*
 * Sends screen views and events to Google Analytics through one tracker shared by the whole
 * process. getInstance builds the singleton on its first call, creating a Tracker with
 * advertising-id collection on and exception reporting off, and later calls return that same
 * object. sendEvent forwards to sendHit, which logs the hit, copies only the non-null fields into
 * an event builder, sends it and catches anything thrown. trackScreen sets the screen name on the
 * shared tracker before sending a screen view.
 */
package app.analytics2;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixneren.common.android.Logger;
import com.ixneren.common.StringUtils;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final Tracker tracker;
    private final Context appContext;
    private static final String TAG = "a";

    /**
     * The context of the first call builds the tracker, and contexts passed on later calls are
     * ignored.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    private AnalyticsTracker(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity alive.
        appContext = context.getApplicationContext();
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableExceptionReporting(false);
    }

    public void sendEvent(String eventCategory, String eventAction, String eventLabel) {
        sendHit(appContext, tracker, eventCategory, eventAction, eventLabel, null);
    }

    public void trackScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private static void sendHit(Context context, Tracker ga, String eventCategory, String eventAction, String eventLabel, Long eventValue) {
        try {
            if (ga != null) {
                Logger.info(TAG, String.format("tracking: %s %s %s %s",
                        eventCategory,
                        StringUtils.nullToEmpty(eventAction),
                        StringUtils.nullToEmpty(eventLabel),
                        eventValue == null ? "" : eventValue));

                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory(eventCategory);

                // Action and label are optional: a null leaves that builder field unset, and the
                // log line above prints it as an empty string.
                if (eventAction != null) {
                    eventBuilder.setAction(eventAction);
                }

                if (eventLabel != null) {
                    eventBuilder.setLabel(eventLabel);
                }

                if (eventValue != null) {
                    eventBuilder.setValue(eventValue.longValue());
                }

                ga.send(eventBuilder.build());

            } else {
                Logger.reportAssertion("Tracker is null. One must be set before using GA");
            }
        } catch (Throwable t) {
            Logger.error(TAG, "GA throw exception ", t);
        }
    }
}
