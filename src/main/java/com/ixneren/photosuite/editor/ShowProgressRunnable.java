/*
 * Shows the progress overlay in an indeterminate state and turns the menu off while it is visible.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import app.resources3.ColorResourceIds;

class ShowProgressRunnable implements Runnable {
    private final MainActivity activity;
    /**
     * When true, the overlay uses the dimmed background color. When false, it uses 0, which is
     * fully transparent.
     */
    private final boolean dimmed;
    private final String message;

    ShowProgressRunnable(MainActivity activity, boolean dimmed, String message) {
        this.activity = activity;
        this.dimmed = dimmed;
        this.message = message;
    }

    @Override
    public void run() {
        activity.setMenuEnabled(false);
        activity.progressBarLayout.setVisibility(View.VISIBLE);

        int backgroundColor = 0;
        if (dimmed) {
            backgroundColor = activity.getResources().getColor(ColorResourceIds.photosuite_editor_background_dimmed_progress);
        }
        // The background is set on every show, so a dimmed overlay does not stay dimmed on the
        // next undimmed one.
        activity.progressBarLayout.setBackgroundColor(backgroundColor);

        // A null message hides the text view. Otherwise the text is shown with the message.
        if (message==null) {
            activity.progressBarText.setVisibility(View.GONE);
        } else {
            activity.progressBarText.setVisibility(View.VISIBLE);
            activity.progressBarText.setText(message);
        }

        // Resets the progress to 0 before switching to indeterminate, so no old value is left
        // behind.
        activity.progressBar.setProgress(0);
        activity.progressBar.setIndeterminate(true);
    }
}
