/*
 * Counts clicks and, on every seventh one, resets the count, schedules PeriodicTaskService to run
 * immediately and shows a long toast.
 */
package com.ixneren.photosuite.editor;

import android.view.View;
import android.widget.Toast;

import com.ixneren.photosuite.jobs.PeriodicTaskService;

class EasterEggClickListener implements View.OnClickListener {
    final AboutActivity activity;
    /**
     * Clicks since the last trigger; it is back between 0 and 6 after each click.
     */
    int i;

    EasterEggClickListener(AboutActivity activity) {
        this.activity = activity;
        this.i = 0;
    }

    @Override
    public void onClick(View view) {
        i++;
        if (i >= 7) {
            i = 0;
            PeriodicTaskService.scheduleJob(activity, PeriodicTaskService.ScheduleMode.IMMEDIATELY);
            Toast.makeText(activity, "I heard you.", Toast.LENGTH_LONG).show();
        }
    }
}
