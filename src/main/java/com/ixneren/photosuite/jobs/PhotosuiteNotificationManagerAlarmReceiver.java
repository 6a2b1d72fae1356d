/*
 * Hands each received broadcast, with its context and intent, to the PhotosuiteNotificationManager
 * singleton's onAlarm.
 */
package com.ixneren.photosuite.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhotosuiteNotificationManagerAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    PhotosuiteNotificationManager.getInstance().onAlarm(context, intent);
  }
}
