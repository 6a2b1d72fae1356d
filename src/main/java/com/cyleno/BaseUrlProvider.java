/*
 * Lazily created singleton that asks the PrefsStore singleton for the server base URL on every
 * call.
 */
package com.cyleno;

import android.content.Context;

public class BaseUrlProvider {

  private static BaseUrlProvider instance;

  private BaseUrlProvider() {
  }

  private String resolveBaseUrl(Context context) {
    PrefsStore prefs = PrefsStore.getInstance(context);
    return prefs.getBaseServerUrl();
  }

  /**
   * Once PrefsStore exists, the context passed here no longer changes which store is used.
   */
  public String getBaseUrl(Context context) {
    return resolveBaseUrl(context);
  }

  public static BaseUrlProvider getInstance() {
    if (instance == null) {
      instance = new BaseUrlProvider();
    }
    return instance;
  }
}
