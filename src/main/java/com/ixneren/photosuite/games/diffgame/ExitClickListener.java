/*
 * Dialog button handler that finishes the game activity, whatever button index is passed.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

        final DiffGameActivity activity;

        ExitClickListener(DiffGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }
