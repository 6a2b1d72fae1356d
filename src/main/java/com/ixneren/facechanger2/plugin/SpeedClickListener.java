/*
 * Forwards clicks on the speed button to showSpeedMenu, which pauses and opens the timing radio
 * menu.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

/**
 * Shows speed (timing) menu
 */
class SpeedClickListener implements View.OnClickListener {
  final ReplayPlugin plugin;

  SpeedClickListener(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }
  @Override
  public void onClick(View v) {
    plugin.showSpeedMenu();
  }
}
