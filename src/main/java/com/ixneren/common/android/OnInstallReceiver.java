package com.ixneren.common.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver for the market's INSTALL_REFERRER broadcast, sent once after the app is installed;
 * subclasses read the "referrer" extra.
 */
public class OnInstallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent and a missing extra both log "null".
    Logger.info("OnInstallReceiver", "install referrer: " + (intent == null ? null : intent.getStringExtra("referrer")));
  }
}
