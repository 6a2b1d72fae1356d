/*
 * Animates the bottom margin of the player's controls layout from startMargin to startMargin +
 * deltaMargin, writing into the shared layout params and reapplying them to the player's
 * controlsLayout on every frame.
 */
package com.ixneren.common.android.video;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class ControlsSlideAnimation extends Animation {
  final GlMoviePlayerView player;
  final FrameLayout.LayoutParams layoutParams;
  final int startMargin;
  final int deltaMargin;

  ControlsSlideAnimation(GlMoviePlayerView player, FrameLayout.LayoutParams layoutParams, int startMargin, int deltaMargin) {
    this.player = player;
    this.layoutParams = layoutParams;
    this.startMargin = startMargin;
    this.deltaMargin = deltaMargin;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // With interpolatedTime 0.5 and deltaMargin 40 the margin becomes startMargin + 20; the int
    // cast truncates toward zero, and at time 1 the margin is exactly the target.
    layoutParams.bottomMargin = startMargin + (int) (interpolatedTime * deltaMargin);
    player.controlsLayout.setLayoutParams(layoutParams);
  }
}
