/*
 * Returns a random ten-character alphanumeric id kept in the "installation" shared preferences.
 * The id is created and saved on first use, then cached in a static field for the rest of the
 * process.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.RandomStringGenerator;

/**
 * Creates an installation id that's fixed per installation, not per device like ANDROID_ID
 */
public class InstallationId {
  private static final String TAG = "ta";

  private static String cachedId;

  public static String get(Context context) {
    if (cachedId == null) {
      load(context);
    }

    return cachedId;
  }

  private static void load(Context context) {
    SharedPreferences sp = context.getSharedPreferences("installation", Context.MODE_PRIVATE);
    String id = sp.getString("k", null);
    if (id == null) {
      id = RandomStringGenerator.randomString(RandomStringGenerator.CharacterSet.ALPHANUMERIC, 10);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("k", id);
      // apply writes in the background, but cachedId is set just below, so this process sees the
      // new id at once.
      editor.apply();
    }
    cachedId = id;
    Logger.info(TAG, "Installation id: " + cachedId);
  }
}
