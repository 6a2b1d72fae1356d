/*
 * When the dialog is cancelled, for example by the back button, the activity restarts its pre-game
 * step, the same as RetryClickListener.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnCancelListener {

        final DiffGameActivity activity;

        RetryCancelListener(DiffGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.startPreGame();
        }
    }
