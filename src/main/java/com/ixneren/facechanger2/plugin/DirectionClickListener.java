/*
 * Forwards each click on the direction button to the plugin's toggleDirection, which flips
 * direction and replays.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

/**
 * Switches "direction"
 */
class DirectionClickListener implements View.OnClickListener {
  final ReplayPlugin plugin;

  DirectionClickListener(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }
  @Override
  public void onClick(View v) {
    plugin.toggleDirection();
  }
}
