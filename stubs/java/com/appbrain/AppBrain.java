// Stand-in for the AppBrain SDK (com.appbrain.AppBrain): initializes nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {
  public static void init(Context context) {
  }

  public static void initApp(Context context) {
  }
}
