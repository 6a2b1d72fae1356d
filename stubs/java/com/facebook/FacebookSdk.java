// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): initialized once the app calls sdkInitialize.
package com.facebook;

public final class FacebookSdk {
  private static boolean initialized;

  public static void setIsDebugEnabled(boolean enabled) {
  }

  public static void sdkInitialize(android.content.Context context) {
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
