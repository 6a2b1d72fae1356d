/*
 * Handles the rate dialog's "no" button by starting a background update task for the activity and
 * then finishing it.
 */
package com.ixneren.common.android;

import android.view.View;

class DismissRateClickListener implements View.OnClickListener {
    final RateAppDialogActivity activity;

    DismissRateClickListener(RateAppDialogActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        BackgroundTasks.startUpdateTask(activity);
        activity.finish();
    }
}
