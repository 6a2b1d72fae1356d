/*
 * Places the activity's accept button against the selected-images strip, then shows it unless the
 * back handler reports it is showing.
 */
package com.ixneren.photopicker;

import com.ixneren.common.android.FloatingButton;

class DelayedHintRunnable implements Runnable {
    final PhotoPickerActivity activity;

    DelayedHintRunnable(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.acceptButton.placeRelativeTo(
                activity.selectedImagesView,
                FloatingButton.HorizontalAlignment.INNER_RIGHT,
                -1000,
                FloatingButton.VerticalAlignment.CENTER_ON_TOP, 0);
        // Placement happens in both cases, so the button is already positioned if it is shown
        // later.
        if (!activity.backHandler.isShowing()) {
            activity.showAcceptButton();
        }
    }
}
