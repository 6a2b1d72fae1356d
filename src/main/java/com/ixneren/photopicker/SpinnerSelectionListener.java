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
    // The spinner items must be listed in the same order as MediaFilter.values().
    panel.filter = InstagramClient.FeedType.values()[position];
    panel.loadImages(panel.filter);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // nop
  }
}
