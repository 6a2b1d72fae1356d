/*
 * Finds the toolbar view whose title matches the string resource and, if there is one, anchors the
 * popup tooltip for tip to it at the given offset.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import com.ixneren.common.android.ToolbarUtils;

class ShowAnchoredViewTask implements Runnable {
    final MainActivity activity;
    final int stringId;
    final char tip;
    final int offset;

    ShowAnchoredViewTask(MainActivity activity, int stringId, char tip, int offset) {
        this.activity = activity;
        this.stringId = stringId;
        this.tip = tip;
        this.offset = offset;
    }

    @Override
    public void run() {
        View v = ToolbarUtils.findViewByTitle(activity.getToolbar(), activity.getString(stringId));
        // When no toolbar view carries that title, nothing is shown.
        if (v != null) {
            activity.showPopupTooltip(tip, v, offset);
        }
    }
}
