/*
 * Listener for loading the next game. On success it shows the left image path through
 * ShowLevelRunnable, and on failure it runs ShowErrorRunnable; both run on the UI thread.
 */
package com.ixneren.photosuite.games.diffgame;

import java.util.List;

class LoadFailureCallback implements DiffGameSharer.ShareListener {

    final DiffGameActivity activity;

    LoadFailureCallback(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String leftPath, String rightPath) {
        activity.runOnUiThread(new ShowLevelRunnable(this, leftPath));
    }

    @Override
    public void onUploadFailed(List<String> result) {
        activity.runOnUiThread(new ShowErrorRunnable(this));
    }
}
