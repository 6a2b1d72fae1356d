/*
 * Returns one identifier for the device, worked out on first use from AppUtils.getAndroidId, then
 * Build.SERIAL, then InstallationId.get, and kept in a static field so later calls in the process
 * return the same value.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.os.Build;

import com.ixneren.common.ProgressListener;

/**
 * Provides unique per device identifier to the app in a unified way.
 */
public class DeviceId {


  private static final String logTag = "I";

  private static String cachedId;

  /**
   * Calls the callback synchronously, on the calling thread, with the same value getDeviceId
   * returns.
   */
  public static void fetchDeviceId(final Context c, final ProgressListener<String> callback) {
    callback.onResult(resolveDeviceId(c));
  }

  public static String getDeviceId(Context c) {
    return resolveDeviceId(c);
  }

  private static String resolveDeviceId(Context c) {
    if (cachedId != null) {
      return cachedId;
    }

    String androidId = AppUtils.getAndroidId(c);

    if (androidId == null) {
      Logger.error(logTag, "could not get from androidId falling back");

      androidId = Build.SERIAL;
    }

    if (androidId == null) {
      Logger.error(logTag, "no serial either - using installation one");
      androidId = InstallationId.get(c);
    }

    Logger.info(logTag, "calculated: " + androidId);


    cachedId = androidId;

    return cachedId;
  }
}
