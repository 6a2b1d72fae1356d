/*
 * On tap, flips the plugin's sound flag, updates the volume icon to match and saves the
 * preferences so the choice persists.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  final AutoReshapePlugin plugin;

  ToggleClickListener(AutoReshapePlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onClick(View v) {
    plugin.soundEnabled = !plugin.soundEnabled;
    plugin.updateVolumeIcon();
    plugin.savePrefs();
  }
}
