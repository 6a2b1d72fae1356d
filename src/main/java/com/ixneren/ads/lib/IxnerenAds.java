package com.ixneren.ads.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixneren.common.CsvUtils;
import com.ixneren.common.Proguard;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.GaAnalytics;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.PrefsProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point class of the library. Initialize by calling IxnerenAds.initApp(context).
 */
public class IxnerenAds extends BroadcastReceiver implements Proguard.KeepMethods {

  private static final long DEFAULT_TIME_BETWEEN_DISPLAYS = 4L * 3600L * 1000L; // 4 hours

  private static boolean installationReported = false;

  private static IxnerenAds instance = null;

  private AdsManager adsManager;

  private Runnable installListener;
  Set<String> trackedPackages = new HashSet<>();

  public static String[] getRemoteConfigDefaultValues() {
    return new String[]{"ixnerenAds_minTimeBetweenDisplay", String.valueOf(DEFAULT_TIME_BETWEEN_DISPLAYS)};
  }

  public static IxnerenAds get() {
    return instance;
  }

  private static long getMinTimeBetweenDisplays() {
    long minTimeBetweenDisplays = DEFAULT_TIME_BETWEEN_DISPLAYS;
    try {
      minTimeBetweenDisplays = PrefsProvider.getProvider().getLong("ixnerenAds_minTimeBetweenDisplay");
    } catch (Throwable t) {
      Logger.error("IxnerenAds", "Error getting config value: ", t);
    }

    return minTimeBetweenDisplays;
  }

  /**
   * Initializes the {@link IxnerenAds} instance by starting a background task which downloads the
   * configuration (it does this only every so often).
   */
  public static void initApp(Context context) {
    instance = new IxnerenAds(context);
  }

  private static boolean maybeShow(Context context, String targetPrefName, long minWaitBetweenAdsMillis, Class<?> showActivityClass) {
    long now = System.currentTimeMillis();

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    long lastShownFullScreenOfferTime = prefs.getLong(targetPrefName, 0);

    long timeSinceLastOffer = (now - lastShownFullScreenOfferTime);

    boolean hasEnoughTimePassed = ( timeSinceLastOffer >= minWaitBetweenAdsMillis);

    if (hasEnoughTimePassed) {
      Intent intent = new Intent(context, showActivityClass);
      if (!(context instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed when not started from an activity
      }
      context.startActivity(intent);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(targetPrefName, now);
      editor.commit();

      return true;
    } else {
      Logger.info("IxnerenAds", "Not showing " + showActivityClass.getName() + " dialog.");
      return false;
    }

  }


  private static void reportIncentivizedInstallation(Context context, String pkgName) {
    if (installationReported) {
      return;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String key = "reported_" + pkgName;
    if (!prefs.getBoolean(key, false)) {
      GaAnalytics ga = GaAnalytics.getInstance(context);
      ga.sendAdsEvent("IncentivizedOffer", "Installed", pkgName, null);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, true);
      editor.commit();
      installationReported = true;
    }
  }

  public IxnerenAds(Context context) {
    adsManager = new AdsManager(context);

    new IncentivizedDownloadTask(this, context).execute();
  }

  AvailableAds getAvailableAds() {
    return adsManager.getCachedAds();
  }

  public List<Offer> getOffers() {
    return adsManager.getCachedAds().getOffers();
  }

  /**
   * True if {@link #showFullScreenOffer(Context)} will show something.
   */
  public boolean hasFullScreenOffer() {
    return adsManager.getCachedAds().hasFullScreenOffers();
  }

  /**
   * True if {@link #showOfferWall(Context)} will show something.
   */
  public boolean hasOfferWall() {
    if (adsManager.getCachedAds().hasOfferWall()) {
      return true;
    }
    return false;
  }

  /**
   * Shows offer wall activity if applicable
   * @return true if the activity was started
   */
  public boolean showOfferWall(Context context) {
    return showOfferWall(context, null);
  }

  /**
   * Shows offer wall activity if applicable
   * @return true if the activity was started
   */
  public boolean showOfferWall(Context context, Runnable onFinish) {
    if (hasOfferWall()) {
      Intent intent = new Intent(context, OfferWallActivity.class);
      if (!(context instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed when not started from an activity
      }
      OfferWallActivity.setFinishCallback(onFinish);
      context.startActivity(intent);

      return true;
    }

    return false;
  }

  /**
   * Shows full screen activity if applicable, throttled by the "minTimeBetweenDisplay" config.
   * @return true if the activity was started
   * @deprecated use {@link #showFullScreenOffer(Context)}
   */
  @Deprecated
  public boolean maybeShowFullScreenOffer(Context context) {
    if (hasFullScreenOffer()) {
      return maybeShow(context, "last_fs_show", getMinTimeBetweenDisplays(), FullScreenOfferActivity.class);
    }

    return false;
  }

  /**
   * Shows full screen activity if applicable
   * @return true if the activity was started
   */
  public boolean showFullScreenOffer(Context context) {
    return showFullScreenOffer(context, null);
  }

  /**
   * Shows full screen activity if applicable
   * @return true if the activity was started
   */
  public boolean showFullScreenOffer(Context context, Runnable onFinish) {
    if (hasFullScreenOffer()) {
      Intent intent = new Intent(context, FullScreenOfferActivity.class);
      if (!(context instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed when not started from an activity
      }
      FullScreenOfferActivity.setFinishCallback(onFinish);
      context.startActivity(intent);
      return true;
    }
    return false;
  }


  /**
   * Shows offer wall activity if applicable, throttled by the "minTimeBetweenDisplay" config.
   * @return true if the activity was started
   * @deprecated use {@link #showOfferWall(Context)}
   */
  @Deprecated
  public boolean maybeShowOfferWall(Context context) {
    if (hasOfferWall()) {
      return maybeShow(context, "last_wall_show", getMinTimeBetweenDisplays(), OfferWallActivity.class);
    }

    return false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.checkTrue(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED));
    String pkgName = intent.getData().getSchemeSpecificPart();

    if (trackedPackages.contains(pkgName)) {
      reportIncentivizedInstallation(context, pkgName);

      if (installListener != null) {
        installListener.run();
      }
    }
  }

  void trackInstallation(Context context, String packageName) {
    trackedPackages.add(packageName);
    String csvPackages = CsvUtils.join(trackedPackages);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("incentivized_download_offered", csvPackages);
    editor.commit();
  }

  public boolean wasIncentivizedDownloadInstalled(Context context) {
    for (String pkgName : trackedPackages) {
      if (AppUtils.isAppInstalled(context, pkgName)) {
        reportIncentivizedInstallation(context, pkgName);
        return true;
      }
    }

    return false;
  }
}
