/*
 * Repositions MainActivity's floating button unless the tab layout is visible but still has no
 * tabs. A hidden tab layout, or one that has tabs, lets the update run.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class ToolbarUpdateRunnable implements Runnable {

    final MainActivity activity;

    ToolbarUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getTabLayout().getVisibility() != View.VISIBLE || activity.getTabLayout().getTabCount() > 0) {
            activity.fabController.updatePosition();
        }
    }
}
