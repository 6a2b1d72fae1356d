/*
 * Holds the anonymous user ID, which stays null until the thread started by startFetch calls setId
 * with the advertising ID or the device-ID fallback.
 */
package com.cyleno.common.android;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public class AnonymousUserId {

  private static AtomicReference<String> idRef = new AtomicReference<>(null);

  static void setId(String userId) {
    Logger.info("setting anonymous user id: " + userId);
    idRef.set(userId);
  }

  public static void startFetch(Context context) {
    new AdvertisingIdThread(context).start();
  }
}
