/*
 * Finishes a hide animation: when it ends, the host's toolbar view is removed from the container
 * and the container becomes invisible. The start and repeat callbacks do nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class ViewRemovalListener implements Animation.AnimationListener {
    final ViewGroup container;
    final PhotoTool host;
    
    ViewRemovalListener(PhotoTool host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.removeView(host.toolbarView);
        // INVISIBLE keeps the container's space in the layout, unlike GONE.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
