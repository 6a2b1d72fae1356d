/*
 * Tells the activity when a mode-change animation has ended.
 */
package com.ixneren.photosuite.editor;

import android.view.animation.Animation;

class ModeAnimationEndListener implements Animation.AnimationListener {
    private final MainActivity activity;
    private final boolean show;

    ModeAnimationEndListener(MainActivity activity, boolean show) {
        this.activity = activity;
        // Fixed at construction and passed unchanged to onModeAnimationEnd, so one listener serves
        // one direction.
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.onModeAnimationEnd(show);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
