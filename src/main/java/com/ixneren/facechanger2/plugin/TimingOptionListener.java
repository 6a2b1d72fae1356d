/*
 * Applies the timing option picked in the speed menu: it records it on the plugin, closes the
 * toolbar, and only when it differs from the document's stored option writes it back, refreshes
 * the image, rebuilds the movie and restarts playback. Any id other than the short button counts
 * as NORMAL.
 */
package com.ixneren.facechanger2.plugin;

import android.widget.RadioGroup;

import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.model.Document;

/**
 * After selecting speed
 */
class TimingOptionListener implements  RadioGroup.OnCheckedChangeListener {
  final ReplayPlugin plugin;
  final Document document;

  TimingOptionListener(final ReplayPlugin plugin, Document document){
    this.plugin = plugin;
    this.document = document;
  }
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.radio_timing_option_short) {
      plugin.timingOption = Document.TimingOption.SHORT;
    }
    else {
      plugin.timingOption = Document.TimingOption.NORMAL;
    }

    plugin.getHost().closeToolbar();

    if (plugin.timingOption != document.getTimingOption()) {
      document.setTimingOption(plugin.timingOption);
      plugin.getHost().refreshImage();
      plugin.loadMovie();
      plugin.player.startPlayback(200);
    }
  }
}
