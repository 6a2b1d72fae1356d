package app.ads;

import android.content.Context;

import com.cyleno.mediation.Interstitial;
import com.ixneren.common.BitmapLoader;
import com.ixneren.common.android.KeyValueStore;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.experiments.ExperimentList;
import com.ixneren.common.android.experiments.Experiments;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shows at most one interstitial on app launch. Each launch is gated by an experiment, the global
 * ad switch, a remote flag, an app callback and a time throttle.
 */
public class OnLoadInterstitial {
  /**
   * This is read once, in init(). A later change to the remote value has no effect until the
   * process restarts.
   */
  private static long showIntervalMs;

  /**
   * This is null until init() runs. loadAndShow() reaches it only after resolveStatus() has
   * confirmed initialization.
   */
  static BitmapLoader throttle;

  public enum OnLoadStatus {
    SHOWING, // app will show an interstitial on launch
    OFF, // showing interstitials on launch is turned off
    ON_BUT_INAPPLICABLE, // turned on, but not applicable right now (not initialized, or disallowed by the app)
    ADS_DISALLOWED; // interstitial ads are turned off
  }

  final static String logTag = "c";

  private static boolean initialized = false;
  private static Callable<Boolean> condition = null;
  private final String unitId;
  private static OnLoadInterstitial instance;

  Interstitial interstitial;

  private OnLoadInterstitial(String id) {
    this.unitId = id;
  }

  /**
   * This may return null if init() has not been called yet.
   */
  public static OnLoadInterstitial getInstance() {
    Logger.checkTrue(instance != null, "call init() first");
    return instance;
  }

  /**
   * Returns flat key/value pairs in the order key, value, key, value. The interval default is 30
   * minutes, which is 1,800,000 ms.
   */
  public static String[] defaults() {
    return new String[] {
        "show_interstitial_on_load", "false",
        "on_load_interstitial_show_interval_ms", String.valueOf(TimeUnit.MINUTES.toMillis(30))
    };
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public void loadAndShow(Context context) {
    // Checked before the throttle, because the throttle does not exist until init() has run.
    if (resolveStatus(context) != OnLoadStatus.SHOWING) {
      return;
    }
    if (throttle.canRun() == false) {
      return;
    }

    if (interstitial == null) {
      interstitial = new Interstitial(context, unitId);
      interstitial.setListener(new OnLoadAdListener(this));
    }

    Logger.info(logTag, "loading and showing on-load interstitial");
    interstitial.loadAd();
  }

  /**
   * The order of checks matters. The experiment variant wins even before initialization, so this
   * returns OFF rather than ON_BUT_INAPPLICABLE.
   */
  private OnLoadStatus resolveStatus(Context context) {
    String variant = Experiments.getVariant(context, ExperimentList.ExperimentId.DONT_SHOW_INTERSTITIAL_ON_LAUNCH);
    if("not_shown_on_load".equals(variant)) {
      Logger.info(logTag, "Part of experiment not showing on-load ads.");
      return OnLoadStatus.OFF;
    }

    if (!initialized) {
      Logger.info(logTag, "not initialized");
      return OnLoadStatus.ON_BUT_INAPPLICABLE;
    }

    if (!AdSettings2.isEnabled(AdSettings2.AdType.INTERSTITIAL)) {
      Logger.info(logTag, "ads are off");
      return OnLoadStatus.ADS_DISALLOWED;
    }

    KeyValueStore prefsProvider = PrefsProvider.getProvider();

    if (!prefsProvider.getBoolean("show_interstitial_on_load")) {
      Logger.info(logTag, "turned off remotely");
      return OnLoadStatus.OFF;
    }
    // If the app condition throws, the error is logged and the result falls through to SHOWING.
    try {
      if (condition != null && !condition.call()) {
        Logger.info(logTag, "application does not allow showing inessentials right now.");
        return OnLoadStatus.ON_BUT_INAPPLICABLE;
      }
    } catch (Exception e) {
      Logger.error(logTag, "app specific condition failed: ", e);
    }
    return OnLoadStatus.SHOWING;
  }

  /**
   * Only the first call has any effect. Later calls fail the check and return without replacing
   * the instance, condition or throttle.
   */
  public static void init(Context context, String unitId, int experimentId, Callable<Boolean> appCondition) {
    Logger.checkTrue(!initialized, "Must be called only once");
    if (initialized) {
      return;
    }
    // This is set before the fields below are assigned, so isInitialized() is already true while
    // they are being filled.
    initialized = true;
    instance = new OnLoadInterstitial(unitId);
    Experiments.setExperimentId(ExperimentList.ExperimentId.DONT_SHOW_INTERSTITIAL_ON_LAUNCH, experimentId);
    condition = appCondition;
    KeyValueStore prefsProvider = PrefsProvider.getProvider();
    // The interval comes from prefs; defaults() gives 30 minutes as the default value.
    showIntervalMs = prefsProvider.getLong("on_load_interstitial_show_interval_ms");
    throttle = new BitmapLoader(context, showIntervalMs, "interOnLaunch");
  }

  public OnLoadStatus checkStatus(Context context) {
    return resolveStatus(context);
  }

}
