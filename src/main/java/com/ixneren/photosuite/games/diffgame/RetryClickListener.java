/*
 * Dialog button handler that restarts the activity's pre-game step, whatever button index is
 * passed.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final DiffGameActivity activity;

    RetryClickListener(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPreGame();
    }
}
