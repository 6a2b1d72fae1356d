/*
 * Answers Firebase data messages that request device statistics, sending one analytics event per
 * handled command. init subscribes to two topics and stores the static StatsListener that the
 * document-count command needs, so it has to run before that command arrives. onMessageReceived
 * reads the "command" value and dispatches to one tracking method. Each tracking method reads its
 * event name through getRequiredValue, which throws when the name is missing and so stops that
 * command. The camera-image, installed-app and face-database counts run on new background-priority
 * threads, and the other counts run on the calling thread.
 */
package com.ixneren.photosuite.firebase.notifications;

import android.database.Cursor;
import android.os.Process;

import com.facebook.device.yearclass.YearClass;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.photoshoot.PhotoshootDetector;
import app.content.unlock.ContentPackManager;
import com.ixneren.facedetection.FaceDatabase;

import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {
    private static final String tag = FcmMessagingService.class.getSimpleName();
    /**
     * Static so that every service instance sees the listener set by init; trackDocumentCount
     * reads it.
     */
    private static StatsListener listener;

    public static void init(StatsListener listener) {
        try {
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            messaging.subscribeToTopic("commandsTopic");
            messaging.subscribeToTopic("globalTopic");
            // The assignment comes after both subscriptions, so if any Firebase call throws, the
            // listener stays unset and the error is only logged.
            FcmMessagingService.listener = listener;
        } catch(Throwable t) {
            LogRegistry.getLogger().logException(t);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Check if message contains a data payload.
            Map<String, String> data = remoteMessage.getData();
            Logger.debug(tag, "Data: " + data.toString());
            // Messages with only a notification part have an empty data map and are dropped here.
            if (data.isEmpty()) {
                //handle only data messages, discard the rest.
                return;
            }
            String command = data.get("command");
            // When the data has no "command" key, switching on null throws NullPointerException,
            // which the catch below logs.
            switch(command) {
                case "count_listeners": {
                    trackListenerCount(data);
                    break;
                }
                case "send_number_of_documents": {
                    trackDocumentCount(data);
                    break;
                }
                case "send_number_of_images_in_face_db": {
                    trackFaceDbImageCount(data);
                    break;
                }
                case "send_number_of_images_in_camera_folders": {
                    trackCameraFolderImageCount(data);
                    break;
                }
                case "send_number_of_packs_installed": {
                    trackPackCount(data);
                    break;
                }
                case "send_number_of_ixneren_apps_installed": {
                    trackInstalledAppCount(data);
                    break;
                }
                case "send_year_class": {
                    trackYearClass(data);
                    break;
                }
                default: {
                    Logger.warn(tag, "Received unknown message: " + data.toString());
                    break;
                }
            }
        } catch (Throwable t) {
            // This catches the exception from getRequiredValue and errors from the trackers that
            // run on this thread; the worker threads catch their own errors.
            LogRegistry.getLogger().logException(t);
        }
    }

    private void trackYearClass(final Map<String, String> data) {
        // The message data is not read; the year class comes from the device alone.
        int yearClass = YearClass.get(getApplicationContext());
        AnalyticsFactory.getAnalytics().trackEvent("yearClass", new String[]{String.valueOf(yearClass)});
    }

    private void trackCameraFolderImageCount(final Map<String, String> data) {
            // Read on the calling thread, so a missing event name is reported there, and no
            // event is sent.
            final String eventName = getRequiredValue(data, "event_name");
            new Thread() {
                @Override
                public void run() {
                    // Background priority makes the full image query compete less with foreground
                    // work.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    String amount = "unknown";
                    Cursor c = null;
                    try {
                        c = PhotoshootDetector.queryImages(getApplicationContext(), 0L, true, 100000, null);
                        if (c != null) {
                            int count = c.getCount();
                            // Buckets the count: 0 to 49 gives "<50",
                            // 120 gives "100..249", 5000 and up gives ">5000". If the query throws
                            // or returns null, "unknown" is sent.
                            amount = count >= 50 ? (count < 100 ? "51..99" : (count < 250 ? "100..249" : (count < 500 ? "250..499" : (count < 1000 ? "500..999" : (count < 2500 ? "1000..2499" : count < 5000 ? "2500..4999" : ">5000"))))) : "<50";
                        }
                    } catch (Throwable t) {
                        Logger.debug(tag, "Error: ", t);
                    } finally {
                        if (c != null) {
                            // The cursor is closed on both the success path and the failure path.
                            c.close();
                        }
                    }
                    // The event is sent even after a failure, carrying "unknown".
                    AnalyticsFactory.getAnalytics().trackEvent(eventName, new String[]{amount});
                }
            }.start();
    }

    private void trackInstalledAppCount(final Map<String, String> data) {
        final String eventName = getRequiredValue(data, "event_name");
        new Thread() {
            @Override
            public void run() {
                // If iteration throws partway through, the event still reports the count reached
                // so far.
                int appCount = 0;
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    Iterable<String> apps = AppUtils.getInstalledPackageNames(getApplicationContext());
                    for (String packageName : apps) {
                        // A prefix match, so it counts this app itself as well as any package
                        // whose name begins with "com.ixneren".
                        if (packageName.startsWith("com.ixneren")) {
                            appCount++;
                        }
                    }
                } catch (Throwable t) {
                    Logger.debug(tag, "Error: ", t);
                }
                AnalyticsFactory.getAnalytics().trackEvent(eventName, new String[]{String.valueOf(appCount)});
            }
        }.start();
    }

    private void trackPackCount(final Map<String, String> data) {
        String eventName = getRequiredValue(data, "event_name");
        // Runs on the calling thread, unlike the counting methods that start threads.
        int installedCount = ContentPackManager.getInstance().getInstaller().getInstalledCount();
        AnalyticsFactory.getAnalytics().trackEvent(eventName, new String[]{String.valueOf(installedCount)});
    }

    private void trackFaceDbImageCount(final Map<String, String> data) {
        final String eventName = getRequiredValue(data, "event_name");
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Sent unchanged when loading or querying the database throws.
                String countRange = "none";
                try {
                    FaceDatabase faceDb = FaceDatabase.getInstance();
                    // Loads the database before findAllFaces reads it.
                    faceDb.loadIfNeeded(FcmMessagingService.this);
                    int count = faceDb.findAllFaces(FcmMessagingService.this).size();

                    // Same bucketing: 0 to 9 gives "<10", 150 gives "100..499".
                    // On error, "none" is sent.
                    countRange = count >= 10 ? (count < 100 ? "10..99" : (count < 500 ? "100..499" : (count < 1000 ? "500..999" : (count < 5000 ? "1000..4999" : (count < 10000 ? "5000..9999" : ">10000")))))
                            : "<10";
                } catch(Throwable t) {
                    Logger.debug(tag, "Error: ", t);
                }
                AnalyticsFactory.getAnalytics().trackEvent(eventName, new String[]{countRange});
            }
        }.start();
    }


    private void trackDocumentCount(final Map<String, String> data) {
        String eventName = getRequiredValue(data, "event_name");
        // Uses the listener stored by init and runs on the calling thread.
        int count = listener.getDocumentCount(getApplicationContext());
        AnalyticsFactory.getAnalytics().trackEvent(eventName, new String[]{String.valueOf(count)});
    }

    private void trackListenerCount(final Map<String, String> data) {
        Analytics tracker = AnalyticsFactory.getAnalytics();
        String eventName = getRequiredValue(data, "event_name");
        // Only the event name is sent, with no value attached.
        tracker.trackUserEvent(eventName);
    }

    private String getRequiredValue(Map<String, String> data, String fieldName) {
        String value = data.get(fieldName);
        // An empty string counts as present; only an absent key fails. On failure the whole map is
        // logged and the exception, which onMessageReceived's catch records, means no event is
        // sent.
        if (value == null) {
            String message = "invalid data: " + data.toString();
            Logger.error(tag, message);
            throw new IllegalStateException(message);

        }
        return value;
    }

}
