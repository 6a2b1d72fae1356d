/*
 * Forwards a play button click to the player, which tells its action listener if one is set.
 */
package com.ixneren.common.android.video;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
  final GlMoviePlayerView player;

  PlayButtonClickListener(GlMoviePlayerView player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    player.onPlayButtonClicked();
  }
}
