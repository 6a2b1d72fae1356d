/*
 * Animation listener that asks the zoom controller to show its action buttons again once the
 * observed animation finishes. Start and repeat events are ignored.
 */
package com.ixneren.photopicker;

import android.view.animation.Animation;

  class AnimationEndListener implements Animation.AnimationListener {
    
    final PhotoZoomController host;
    
    AnimationEndListener(PhotoZoomController host){
      this.host = host;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      host.setActionButtonsVisible(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

  }
