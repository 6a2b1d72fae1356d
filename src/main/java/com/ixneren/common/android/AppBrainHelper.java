/*
 * Starts AppBrain SDK initialization through AppUtils.runInBackground and returns without waiting.
 */
package com.ixneren.common.android;

import android.content.Context;

public class AppBrainHelper {

  public static void initAppBrainAsync(final Context context) {
    AppUtils.runInBackground(new AppBrainInitTask(context));
  }

}
