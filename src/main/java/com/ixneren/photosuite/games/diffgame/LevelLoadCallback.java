/*
 * Receives the result of the upload step for a level and continues on the UI thread: success runs
 * LevelLoadTask with both paths, and failure runs LoadFailedRunnable.
 */
package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.android.AppUtils;

import java.util.List;

class LevelLoadCallback implements DiffGameSharer.ShareListener {

    final DiffGameActivity activity;

    LevelLoadCallback(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String leftPath, String rightPath) {

        // The result can arrive after the activity is destroyed; both callbacks drop it in that
        // case.
        if (AppUtils.isActivityDestroyed(activity)) {
            return;
        }

        activity.runOnUiThread(new LevelLoadTask(this, leftPath, rightPath));
    }

    @Override
    public void onUploadFailed(List<String> result) {
        if (AppUtils.isActivityDestroyed(activity)) {
            return;
        }

        activity.runOnUiThread(new LoadFailedRunnable(this));
    }
}
