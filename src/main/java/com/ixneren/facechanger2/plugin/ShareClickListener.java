/*
 * Forwards clicks on the player's share button to shareMakingOf, which pauses and broadcasts a
 * video request.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

/**
 * Shares the movie
 */
class ShareClickListener implements View.OnClickListener {
  final ReplayPlugin plugin;

  ShareClickListener(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }
  @Override
  public void onClick(View v) {
    plugin.shareMakingOf();
  }
}
