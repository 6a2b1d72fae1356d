/*
 * Runs once after the floating button's first layout. It unregisters itself, updates the button's
 * position, and plays the show animation only if the button is visible.
 */
package com.ixneren.common.android;

import android.view.View;
import android.view.ViewTreeObserver;

class OnFirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FloatingButton owner;

    OnFirstLayoutListener(FloatingButton flb) {
        owner = flb;
    }

    @Override
    public void onGlobalLayout() {
        owner.fab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.updatePosition();
        if (owner.fab.getVisibility() == View.VISIBLE) {
            owner.animateShow();
        }
    }
}
