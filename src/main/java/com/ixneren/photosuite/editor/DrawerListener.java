/*
 * Hides the floating action button while the navigation drawer is open and brings it back when the
 * drawer closes; slide and state-change events do nothing.
 */
package com.ixneren.photosuite.editor;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Hiding goes through getFab() directly, while showing goes through fabController; each
        // guard skips a call that would match the current state.
        if (activity.fabController.isShowing()) {
            activity.getFab().hide();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (!activity.fabController.isShowing()) {
            activity.fabController.show();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
