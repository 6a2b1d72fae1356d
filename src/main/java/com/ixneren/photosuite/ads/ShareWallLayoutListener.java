/*
 * One-shot layout listener: after the grid's next global layout it unregisters itself and asks the
 * activity to refresh its rows.
 */
package com.ixneren.photosuite.ads;

import android.view.ViewTreeObserver;

class ShareWallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostShareWallActivity activity;
    ShareWallLayoutListener(PostShareWallActivity activity) { this.activity = activity; }
    @Override
    public void onGlobalLayout() {
        // own listener removed
        final ViewTreeObserver observer = activity.gridView.getViewTreeObserver();
        //noinspection deprecation
        observer.removeGlobalOnLayoutListener(this);
        // Removal comes first, so layout passes caused by the refresh don't call this again.
        activity.refreshRows();
    }
}
