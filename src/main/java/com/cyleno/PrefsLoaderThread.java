/*
 * Background thread that reads the saved country code and timestamp from the piqPrefs file and
 * writes them straight into its PrefsStore's fields.
 */
package com.cyleno;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyleno.common.android.ThreadUtils;

class PrefsLoaderThread extends Thread {

  final PrefsStore owner;
  final Context context;

  PrefsLoaderThread(PrefsStore owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void run() {
    ThreadUtils.setBackgroundPriority();

    SharedPreferences prefs = context.getSharedPreferences("piqPrefs", Context.MODE_PRIVATE);
    owner.userCountryCode = prefs.getString("usercc", null);
    // Without a saved value the timestamp becomes the time of loading.
    owner.lastAltTimestamp = prefs.getLong("lalt", System.currentTimeMillis());
  }
}
