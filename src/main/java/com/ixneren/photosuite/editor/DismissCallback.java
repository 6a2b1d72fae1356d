/*
 * When a tooltip result arrives, clears the activity's active tooltip, marks the tip character
 * through AppSettings.allowUnlimited and saves the settings persistently.
 */
package com.ixneren.photosuite.editor;

import app.startup.AppSettings;

import com.ixneren.common.android.ActivityTask;

class DismissCallback implements ActivityTask.ResultListener {
    final MainActivity activity;
    final char tip;

    DismissCallback(MainActivity activity, char tip) {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public void onResult(boolean dismissed) {
        activity.activeTooltip = null;
        AppSettings appSettings = AppSettings.getInstance(activity);
        appSettings.allowUnlimited(tip);
        appSettings.savePersistently(activity);
    }
}
