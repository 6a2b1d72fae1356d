package com.ixneren.photopicker;

import android.view.View;
import android.widget.AdapterView;

import com.ixneren.common.android.instagram.InstagramClient;

class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

  final InstagramPickerFragment panel;

  SpinnerSelectionListener(InstagramPickerFragment panel) {
    this.panel = panel;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    // The spinner items must be listed in the same order as MediaFilter.values(). The spinner also
    // reports its first selection once it is laid out; the feed already chosen is not loaded twice.
    InstagramClient.FeedType selected = InstagramClient.FeedType.values()[position];
    if (selected != panel.filter) {
      panel.filter = selected;
      panel.loadImages(selected);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // nop
  }
}
