/*
 * Forwards a share button click to the player, which tells its action listener if one is set.
 */
package com.ixneren.common.android.video;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
  final GlMoviePlayerView player;

  ShareButtonClickListener(GlMoviePlayerView player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    player.onShareButtonClicked();
  }
}
