/*
 * Requests a layout of the player's movie frame when run; layoutMovieFrame posts it to a Handler.
 */
package com.ixneren.common.android.video;

class LayoutRequestRunnable implements Runnable {
  final GlMoviePlayerView player;

  LayoutRequestRunnable(GlMoviePlayerView player) {
    this.player = player;
  }

  @Override
  public void run() {
    player.movieFrame.requestLayout();
  }
}
