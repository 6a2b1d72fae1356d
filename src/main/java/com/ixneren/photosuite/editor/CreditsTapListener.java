/*
 * Counts taps on the credits screen and opens the quest dialog on every seventh tap.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class CreditsTapListener implements View.OnClickListener {
    private final CreditsActivity activity;

    CreditsTapListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The counter lives on the activity, so taps are counted across listener instances.
        activity.clickCount++;
        if (activity.clickCount==7) {
            activity.showQuestDialog();
            // Resets after showing, so taps 7, 14 and 21 each open the dialog.
            activity.clickCount = 0;
        }

    }
}
