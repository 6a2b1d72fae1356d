/*
 * Schedules the periodic task job in ON_SCHEDULE mode whenever any broadcast reaches it, whatever
 * its action, after logging that action as a warning.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.jobs.PeriodicTaskService;

public class PeriodicTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.warn("GlobalBroadcastReceiver", "Received intent action: " + intent.getAction());
        PeriodicTaskService.scheduleJob(context, PeriodicTaskService.ScheduleMode.ON_SCHEDULE);
    }
}
