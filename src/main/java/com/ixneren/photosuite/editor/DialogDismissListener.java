/*
 * Clears the activity's current-dialog reference when a dialog is dismissed.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it came from a button, a cancel or code.
        activity.currentDialog = null;
    }
}
