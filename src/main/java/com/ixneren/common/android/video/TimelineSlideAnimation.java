/*
 * Animates the seek bar's bottom margin from startMargin toward startMargin + deltaMargin, writing
 * into the shared layout params and reapplying them to the player's timeLine on each frame.
 */
package com.ixneren.common.android.video;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class TimelineSlideAnimation extends Animation {
  final GlMoviePlayerView player;
  final FrameLayout.LayoutParams layoutParams;
  final int startMargin;
  final int deltaMargin;

  TimelineSlideAnimation(GlMoviePlayerView player, FrameLayout.LayoutParams layoutParams, int startMargin, int deltaMargin) {
    this.player = player;
    this.layoutParams = layoutParams;
    this.startMargin = startMargin;
    this.deltaMargin = deltaMargin;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // At interpolatedTime 1 the margin equals startMargin + deltaMargin exactly, the target the
    // player computed.
    layoutParams.bottomMargin = startMargin + (int) (interpolatedTime * deltaMargin);
    player.timeLine.setLayoutParams(layoutParams);
  }
}
