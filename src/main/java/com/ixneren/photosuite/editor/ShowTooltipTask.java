/*
 * Builds a TipOverlay, shows it at the given view with the text of stringId, then passes it to the
 * activity as the popup tooltip for tip.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import com.ixneren.common.android.TipOverlay;

class ShowTooltipTask implements Runnable {
    final MainActivity activity;
    final View v;
    final int stringId;
    final char tip;

    ShowTooltipTask(MainActivity activity, View v, int stringId, char tip) {
        this.activity = activity;
        this.v = v;
        this.stringId = stringId;
        this.tip = tip;
    }

    @Override
    public void run() {
        TipOverlay tipOverlay = new TipOverlay(activity);
        tipOverlay.showAt(v, activity.getString(stringId));
        activity.showPopupTooltip(tip, tipOverlay);
    }
}
