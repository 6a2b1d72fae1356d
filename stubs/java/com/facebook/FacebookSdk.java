// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): never initialized.
package com.facebook;

public final class FacebookSdk {
  public static void setIsDebugEnabled(boolean enabled) {
  }

  public static boolean isInitialized() {
    return false;
  }
}
