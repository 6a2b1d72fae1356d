/*
 * One-shot layout callback: on the first global layout it unregisters itself, then creates the
 * banner ad, repositions the fab and notifies the discover and editor fragments that exist.
 */
package com.ixneren.photosuite.editor;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final View view;

    GlobalLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16, while older releases only offer
        // removeGlobalOnLayoutListener. Removing first keeps later layout passes from repeating
        // this work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        activity.createBannerAd();
        activity.getFab().updatePosition();

        if (activity.discoverFragment != null) {
            activity.discoverFragment.onLayoutReady();
        }
        if (activity.editorFragment != null) {
            activity.editorFragment.refreshLayout();
        }
    }
}
