/*
 * On the UI thread, hides the next-game progress indicator and then tells the activity that
 * loading the next game failed.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

class ShowErrorRunnable implements Runnable {

    final LoadFailureCallback callback;

    ShowErrorRunnable(LoadFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.activity.nextGameProgress.setVisibility(View.GONE);
        callback.activity.onNextGameLoadFailed();
    }
}
