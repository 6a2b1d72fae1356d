/*
 * Responds to a long press on a mesh icon by fetching the preset at that position from the
 * plugin's presets.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.android.HorizontalIconListView;

class MeshIconSelectListener implements HorizontalIconListView.OnIconLongClickListener {
  final AutoReshapePlugin plugin;

  MeshIconSelectListener(AutoReshapePlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onIconLongClick(int position) {
    AutoReshapePlugin.Preset preset = plugin.presets.get(position);
  }
}
