/*
 * Dialog button handler that finishes the held activity for whatever button it is attached to,
 * ignoring which button was pressed.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
