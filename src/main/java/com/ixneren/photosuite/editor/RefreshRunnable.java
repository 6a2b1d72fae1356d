/*
 * Refreshes the discover tabs after a delay, when the activity may already be gone.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.common.android.AppUtils;

class RefreshRunnable implements Runnable {
    private final ImageImportTask task;

    RefreshRunnable(ImageImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skips the refresh if the activity has been destroyed since the task was posted.
        if (!AppUtils.isActivityDestroyed(task.activity)) {
            task.activity.discoverFragment.refresh(false);
            // Refreshes twice: first with clearCache false, then through the no-argument refresh.
            task.activity.discoverFragment.refresh();
        }
    }
}
