/*
 * Static SDK configuration: init records the account ID, computes a device hash from the Android
 * ID, gives AnalyticsTracker its context, starts the anonymous-ID fetch, and installs and
 * initializes the remote preference source. The stored account ID doubles as the init-done marker,
 * so only the first init with a non-null ID takes effect. The other setters forward logging
 * options to Logger or keep debug flags and per-provider test-device lists for later lookup.
 */
package com.cyleno;

import android.content.Context;
import android.util.Log;

import com.cyleno.common.android.AndroidUtils;
import com.cyleno.common.android.AnalyticsTracker;
import com.cyleno.common.android.AnonymousUserId;
import com.cyleno.common.android.AssertionConfig;
import com.cyleno.common.android.FileUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.RemotePrefsHolder;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Central configuration class of the SDK.
 */
public class CyleNo implements Proguard.KeepMethods {

  private static String accountId;
  private static String deviceHash;
  private static boolean debugReloadMediationInstructions;

  // map of 'provider name' -> test-devices id
  private static Map<String, String[]> providerTestDevices = new HashMap<>();

  public static String getAccountId() {
    return accountId;
  }

  public static String getDeviceHash() {
    return deviceHash;
  }

  public static String[] getProviderTestDevices(String provider) {
    return providerTestDevices.get(provider);
  }

  /**
   * Initializes the SDK once; later calls are ignored.
   */
  public static void init(Context context, String accountId) {
    // If init is given a null account ID the guard stays open, and the next call runs the whole
    // setup again.
    if (CyleNo.accountId == null) {
      // Must run first, because AssertionConfig.isTestDevice compares this hash against its known
      // list.
      CyleNo.setDeviceHash(context);

      if (AssertionConfig.isTestDevice()) {
        Log.w("adkit", "**** Running in Adkit development mode *****");
      }
      CyleNo.accountId = accountId;
      AnalyticsTracker.setAppContext(context);
      AnonymousUserId.startFetch(context);
      // The holder needs its source before getInstance().init is called on it.
      RemotePrefsHolder.setInstance(new RemotePrefsSource());
      RemotePrefsHolder.getInstance().init(context);
    }
  }

  public static boolean isDebugReloadMediationInstructions() {
    return debugReloadMediationInstructions;
  }

  public static void setDebugLogEnabled(boolean enabled) {
    Logger.setEnabled(enabled);
  }

  public static void setDebugReloadMediationInstructions(boolean enabled) {
    CyleNo.debugReloadMediationInstructions = enabled;
  }

  public static void setDeviceHash(Context context) {
    String deviceId = AndroidUtils.getAndroidId(context);
    try {
      deviceHash = FileUtils.md5OfString(deviceId).toUpperCase(Locale.ENGLISH)
        .replaceAll("=", "").trim();
    } catch (NoSuchAlgorithmException | IOException e) {
      Logger.logWarning("Can't get device hash:", e);
      // This placeholder is not among AssertionConfig's hashes, so isTestDevice is false on such
      // devices.
      deviceHash = "__UNKNOWN__";
    }
    Logger.info("Adkit Debugging Device hash: " + deviceHash);
  }

  public static void setLogTag(String logTag) {
    Logger.setTag(logTag);
  }

  public static void setProviderTestDevices(String providerName, String[] testDevices) {
    // A later call for the same provider replaces the earlier array, and getProviderTestDevices
    // returns null for providers never registered.
    providerTestDevices.put(providerName, testDevices);
  }
}
