/*
 * Background thread that fetches the Google advertising ID and stores it through
 * AnonymousUserId.setId, using DeviceId's ID instead when the fetch throws.
 */
package com.cyleno.common.android;

import android.content.Context;
import android.os.Process;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdvertisingIdThread extends Thread {

  final Context context;

  AdvertisingIdThread(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    try {
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      AnonymousUserId.setId(info.getId());
    } catch (Throwable t) {
      AnonymousUserId.setId(DeviceId.getId());
    }
  }
}
