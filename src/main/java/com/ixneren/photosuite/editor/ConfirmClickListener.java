/*
 * Dialog button handler that starts MainActivity.prepareShare for whichever button index it
 * receives, since the which argument is never checked.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prepareShare();
    }
}
