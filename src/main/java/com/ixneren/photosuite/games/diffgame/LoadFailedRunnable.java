/*
 * UI-thread task that shows the activity's load error after the upload callback reports failure.
 */
package com.ixneren.photosuite.games.diffgame;

class LoadFailedRunnable implements Runnable {

    final LevelLoadCallback callback;

    LoadFailedRunnable(LevelLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showLoadError();
    }
}
