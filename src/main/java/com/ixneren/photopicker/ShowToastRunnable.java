/*
 * Shows a long toast for the string resource id captured at construction, using the activity as
 * context; it is meant to be run on the UI thread.
 */
package com.ixneren.photopicker;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final PhotoPickerActivity activity;
    final int messageId;

    ShowToastRunnable(PhotoPickerActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
    }
}
