/*
 * Finishes the animated move back to the discover screen.
 */
package com.ixneren.photosuite.editor;

import android.view.View;
import android.view.animation.Animation;

import app.resources3.ViewIds;

class DiscoverAnimationEndListener implements Animation.AnimationListener {
    private final MainActivity activity;

    DiscoverAnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the discover container, hides the image used for the transition, and shows the
        // edit view if an editor fragment exists.
        activity.findViewById(ViewIds.fragment_container_discover).setVisibility(View.VISIBLE);
        activity.animatedTransitionImage.setVisibility(View.GONE);
        // The editor fragment may be null, and in that case only the visibility swap happens.
        if (activity.editorFragment != null) {
            activity.editorFragment.showEditView();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
