/*
 * Hides the zoom controller's action buttons as soon as an animation this listener is set on
 * begins; the end and repeat callbacks do nothing, so nothing here brings the buttons back.
 */
package com.ixneren.photopicker;

import android.view.animation.Animation;

class AnimationStartListener implements Animation.AnimationListener {

    final PhotoZoomController target;

    AnimationStartListener(PhotoZoomController target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.setActionButtonsVisible(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
