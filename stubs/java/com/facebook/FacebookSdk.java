// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): never initialized.
package com.facebook;

public final class FacebookSdk {
  public static void setIsDebugEnabled(boolean enabled) {
  }

  // No app id here: the SDK stays uninitialized.
  public static void sdkInitialize(android.content.Context context) {
  }

  public static boolean isInitialized() {
    return false;
  }
}
