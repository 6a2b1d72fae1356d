/*
 * Routes incoming broadcasts in one receiver. An install referrer starting with ixnerenLink= is
 * stored and processed through ReferrerManager. The package-specific alarm action starts
 * NotificationService if notifications are enabled. Any other action, except another app's package
 * replacement, schedules the alarm. alarmAction supplies the one action string used by both the
 * check and scheduleAlarm.
 */
package com.ixneren.photosuite.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NotificationService;
import com.ixneren.common.android.AppUtils;
import com.ixneren.photosuite.ReferrerManager;

/**
 * Listens to phone initializations to do app initializations
 * such as schedule the alarm to show notifications
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("OnPhoneInitializedReceiver", "OnPhoneInitializedReceiver called with: "+intent.getAction());

    if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
      String referrer = intent.getStringExtra("referrer");
      if (referrer != null && referrer.startsWith("ixnerenLink=")) {
        // For the referrer ixnerenLink=42, dropping the 12-character prefix gives the quiz id 42.
        String quizId = referrer.substring("ixnerenLink=".length());
        Logger.debug("OnPhoneInitializedReceiver", "Referrer with ixnerenLink found for quiz id ["+ quizId+"]");          
        ReferrerManager.getInstance(context).setReferrerLink(quizId);
        ReferrerManager.getInstance(context).processReferrer(context);
      } else {
        Logger.warn("OnPhoneInitializedReceiver", "Referrer with no ixnerenLink [" + referrer+"]");
      }
    } else {
      String alarmAction = alarmAction(context);
      Logger.info("OnPhoneInitializedReceiver", "Alarm intent: "+alarmAction);

      if (intent.getAction().equals(alarmAction)) {
        if (AppUtils.isNotificationsEnabled(context)) {
          Intent serviceIntent = new Intent(context, NotificationService.class);
          context.startService(serviceIntent);
        }

      } else if ((Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()))&&(!intent.getData().getSchemeSpecificPart().equals(context.getPackageName()))) {
         Logger.info("OnPhoneInitializedReceiver", "Received PACKAGE_REPLACED for another app, ignoring.");
      } else {
        // Any other action ends up here, including PACKAGE_REPLACED for this app's own package.
        scheduleAlarm(context);
      }
    }
  }
  
  private static String alarmAction(Context context) {
    return AppUtils.getPackageName(context) + ".ALARM";  
  }

  public static void scheduleAlarm(Context context) {
    // The products are 300000 ms (5 minutes) and 14400000 ms (4 hours).
    AppUtils.scheduleRepeatingAlarm(context, alarmAction(context), 5*60*1000L, 4*60*60*1000L);
  }
}
