/*
 * On the UI thread, hides the next-game progress indicator and has the activity load the next
 * game's image from the given path.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

class ShowLevelRunnable implements Runnable {

    final LoadFailureCallback callback;
    final String path;

    ShowLevelRunnable(LoadFailureCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {

        callback.activity.nextGameProgress.setVisibility(View.GONE);
        callback.activity.loadNextGameImage(path);
    }
}
