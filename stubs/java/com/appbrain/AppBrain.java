// Stand-in for the AppBrain SDK (com.appbrain.AppBrain): initializes nothing; its ad service has no ad.
package com.appbrain;

import android.content.Context;

public class AppBrain {
  public static void init(Context context) {
  }

  public static void initApp(Context context) {
  }

  public static AdService getAds() {
    return new AdService();
  }
}
