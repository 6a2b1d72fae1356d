/*
 * Turns a confirm-dialog button press into a delete of the activity's documents.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ConfirmDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener deletes.
        activity.deleteAllDocuments();
    }
}
