/*
 * Forwards clicks on the title control to showTitleDialog, which pauses and asks for a movie
 * title.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

/**
 * Shows title dialog
 */
class TitleClickListener implements View.OnClickListener {
  final ReplayPlugin plugin;

  TitleClickListener(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }
  @Override
  public void onClick(View v) {
    plugin.showTitleDialog();
  }
}
