/*
 * Forwards each click on the play/stop button to togglePlayback, which pauses or resumes the
 * player.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

/**
 * Toggling play/pause
 */
class PlayPauseClickListener implements View.OnClickListener {
  final ReplayPlugin plugin;

  PlayPauseClickListener(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }
  @Override
  public void onClick(View v) {
    plugin.togglePlayback();
  }
}
