/*
 * Handles a tap on a mesh preset icon and does nothing until faces exist. Once they do, it logs
 * the choice, selects the preset, plays its sound and, when needed, resets intensity to full and
 * reapplies the effect.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.HorizontalIconListView;

class MeshIconClickListener implements HorizontalIconListView.OnIconClickListener {
  final AutoReshapePlugin plugin;

  MeshIconClickListener(AutoReshapePlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onIconClick(int index) {
    if (plugin.faces == null || plugin.faces.getNumberOfFaces() <= 0) {
      return;
    }

    AutoReshapePlugin.Preset preset = plugin.presets.get(index);
    AnalyticsFactory.getAnalytics().trackEvent("meshIconClick", preset.getPresetId());

    plugin.updateSelectedPreset(index);
    plugin.playPresetSound(index);
    AutoReshapePlugin.FaceState faceState = plugin.faceStates.get(plugin.selectedFaceIndex);
    Integer presetIndex = plugin.presets.indexOf(faceState.preset);
    // Skips the reset when the tapped preset is already the one applied to the selected face.
    if (plugin.appliedIndex != plugin.selectedFaceIndex || index != presetIndex) {
      plugin.intensitySeekBar.setProgress(100);
      plugin.intensity = plugin.progressToIntensity(100);
      plugin.updateEffect();
    }
  }
}
