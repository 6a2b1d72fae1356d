/*
 * Lazily created singleton for the SDK's saved preferences. Its constructor starts a
 * PrefsLoaderThread that fills userCountryCode and lastAltTimestamp, and saveToPrefs writes both
 * back to the same piqPrefs file. It also picks the server base URL: a fixed development address
 * on a test device, or otherwise a remote preference with a default.
 */
package com.cyleno;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyleno.common.android.DebugConfig;
import com.cyleno.common.android.RemotePrefsHolder;

/**
 * Encapsulates persistent preferences of the SDK.
 */
public class PrefsStore {
  private static PrefsStore instance;
  String userCountryCode;
  long lastAltTimestamp;

  private Context context;
  private final PrefsLoaderThread loader;

  /**
   * Loading is asynchronous, so userCountryCode and lastAltTimestamp read as null and 0 until the
   * loader finishes; setting or saving waits for it, so neither is overwritten by the other.
   */
  private PrefsStore(Context context) {
    this.context = context;
    loader = new PrefsLoaderThread(this, context);
    loader.start();
  }

  public String getBaseServerUrl() {
    // True only when AssertionConfig.debugMode is set on a device whose hash is listed there.
    if (DebugConfig.isTestModeActive()) {
      return "http://dev-server.example:8888";
    } else {
      return RemotePrefsHolder.getInstance().getString("mediation_instuctions_base_server",
        "https://mediation-server.example");
    }
  }

  public void saveToPrefs() {
    awaitLoad();
    SharedPreferences prefs = context.getSharedPreferences("piqPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("usercc", userCountryCode);
    editor.putLong("lalt", lastAltTimestamp);
    editor.apply();
  }

  public static PrefsStore getInstance(Context context) {
    if (instance == null) {
      // Keeping the application context stops the singleton from holding an Activity.
      instance = new PrefsStore(context.getApplicationContext());
    }
    return instance;
  }

  public String getUserCountryCode() {
    return userCountryCode;
  }

  public void setUserCountryCode(String userCountryCode) {
    awaitLoad();
    this.userCountryCode = userCountryCode;
  }

  private void awaitLoad() {
    try {
      loader.join();
    } catch (InterruptedException e) {
      // After an interrupt the caller goes on without waiting, so the loader may still be running.
      Thread.currentThread().interrupt();
    }
  }
}
