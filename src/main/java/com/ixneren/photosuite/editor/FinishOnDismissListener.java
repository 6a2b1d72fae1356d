/*
 * Finishes MainActivity as soon as the dialog it is attached to is dismissed, whatever caused the
 * dismissal.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    FinishOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
