/*
 * Static helpers for activity state, package details, the Android ID and weighted index selection.
 */
package com.cyleno.common.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class AndroidUtils {

  @SuppressLint({"NewApi"})
  public static boolean isActivityDestroyed(Activity activity) {
    // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
    return activity.isFinishing()
      || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
  }

  public static String getPackageName(Context context) {
    try {
      return context.getPackageName();
    } catch (Throwable t) {
      return "";
    }
  }

  public static int getVersionCode(Context context) {
    PackageManager pm = context.getPackageManager();
    // Stays 0 when the package lookup throws, for example after getPackageName returned an empty
    // string.
    int appVersionCode = 0;
    PackageInfo pInfo = null;
    try {
      pInfo = pm.getPackageInfo(getPackageName(context), 0);
      appVersionCode = pInfo.versionCode;
    } catch (Throwable t) {
    }
    return appVersionCode;
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
      Settings.Secure.ANDROID_ID);
  }

  /**
   * Treats the weights as consecutive ranges [start, start+weight); with {20,30,50}, hash 25
   * misses [0,20) and falls in [20,50), giving index 1.
   */
  public static int pickWeightedIndex(Context context, int hash, int[] weights) {
    int x = 0;
    int bound = 0;
    for (int i = 0; i < weights.length; i++) {
      bound += weights[i];
      if (hash >= x && hash < bound) {
        return i;
      }
      x = bound;
    }
    // Reached when hash is negative or not below the weight sum; the last index is then returned.
    Logger.assertFail("Weights do not sum up?");
    return weights.length - 1;
  }
}
