/*
 * Sends clicks to the activity's up-navigation handler.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, and every click navigates up.
        activity.handleNavigateUp();
    }
}
