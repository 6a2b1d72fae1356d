/*
 * Undoes ShowProgressRunnable: hides the overlay, clears its text and turns the menu back on.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class HideProgressRunnable implements Runnable {
    private final MainActivity activity;

    HideProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBarLayout.setVisibility(View.GONE);
        // Clearing the text keeps an old message from appearing when the overlay is shown again.
        activity.progressBarText.setText(null);
        activity.setMenuEnabled(true);
    }
}
