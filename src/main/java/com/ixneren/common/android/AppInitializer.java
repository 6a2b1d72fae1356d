/*
 * Sets up app-wide services at startup from an AppConfig assembled through its nested Builder.
 * initialize applies the config in a fixed order: log tag, optional security provider, analytics
 * registration, remote config loading and refresh scheduling, first-install recording, ads, and
 * then the default notification channel. Remote config is set up only when defaults were supplied,
 * and an ads failure is logged without stopping the steps after it.
 */
package com.ixneren.common.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import app.resources.Strings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.security.ProviderInstaller;

public class AppInitializer {
    static final String TAG = "db";


    /**
     * Holds the settings that initialize reads; the constructor is private, so instances come only
     * from Builder.
     */
    public static class AppConfig {
        private String adMobAppId;
        private Analytics analytics;
        private String[][] remoteDefaults;

		private boolean installSecurityProvider;

		private AppConfig() {}

		public Analytics getAnalytics() {
			return analytics;
		}
        
        public static class Builder {
            /**
             * build() hands out this same instance, so builder calls made after build() still
             * change the returned config.
             */
            private AppConfig config = new AppConfig();
            
            public Builder setAdMobAppId(String appId) {
                config.adMobAppId = appId;
                return this;
            }

            public Builder setAnalyticsTrackingId(Context context, String trackingId) {
                config.analytics = new Analytics(context, trackingId);
                return this;
            }
            
            /**
             * Needs the Analytics object that setAnalyticsTrackingId creates; calling this first
             * fails the check with the given message.
             */
            public Builder enableGoogleAnalytics(Context context, String trackingId, double restartThresholdMinutes) {
                Logger.checkTrue(config.analytics != null, "enableGoogleAnalytics() should be called after setAnalyticsXXX.");
                config.analytics.startGoogleAnalytics(context, trackingId, restartThresholdMinutes);
                return this;
            }

            public Builder initAnalytics(Context context) {
                config.analytics.startFacebook(context);
                return this;
            }

            /**
             * Each array is a flat key/value list, such as {"k1","v1","k2","v2"}, which
             * RemoteConfig.load splits into pairs.
             */
            public Builder setRemoteDefaults(String[]... remoteDefaults) {
                config.remoteDefaults = remoteDefaults;
                return this;
            }


            public AppConfig build() {
                return config;
            }
        }
    }

    private static void createDefaultNotificationChannel(Context context) {
        // Notification channels exist only from Android 8.0 (API 26), so older versions need
        // nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default",
                context.getString(Strings.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(true);
        notificationManager.createNotificationChannel(channel);

    }
    
    private static void installSecurityProvider(Context context) {
        Logger.flush();
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstallCallback());
    }
    
    
    /**
     * The Logger tag is switched first so later steps log under the app's upper-cased short name;
     * for an unknown app the tag stays as it was.
     */
    public static void initialize(Context context, AppConfig config) {

    	IxnerenAppInfo currentApp = IxnerenAppInfo.getCurrentApp(context);
        if (currentApp != IxnerenAppInfo.UNKNOWN) {
            Logger.setTag(currentApp.getShortName().toUpperCase());
        }
        
    	if (config.installSecurityProvider) {
            installSecurityProvider(context);
        }
        
        AnalyticsFactory.setAnalytics(config.getAnalytics());

        // load must come before setProvider so the store is never handed out without its
        // preferences and defaults.
        if (config.remoteDefaults != null) {
            RemoteConfig remoteConfig = new RemoteConfig();
            remoteConfig.load(context, config.remoteDefaults);
            PrefsProvider.setProvider(remoteConfig);
            remoteConfig.scheduleRefresh(context, RemoteDefaults.getDefaults(), RemoteDefaults.getExtraDefaults(), RemoteDefaults.getAdditionalDefaults());
        }

        new FirstInstallRecorder(context).start();

        // Throwable is caught so an ads initialization failure is logged and the notification
        // channel below is still created.
        try {
            MobileAds.initialize(context.getApplicationContext(), config.adMobAppId);
        } catch (Throwable e) {
            LogRegistry.getLogger().logException(e);
            Logger.info("IxnerenApplication", "GMS bug: ", e);
        }

        createDefaultNotificationChannel(context);
    }

    /**
     * Returns -1 when no first installed version has been stored yet.
     */
    public static int getFirstInstalledVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("firstInstalledVersion", -1);
    }
}
