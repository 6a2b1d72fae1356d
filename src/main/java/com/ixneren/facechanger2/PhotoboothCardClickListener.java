/*
 * Handles taps on the photobooth card. It records a play-item analytics event and then starts the
 * photobooth activity from the fragment's main activity, passing 107.
 */
package com.ixneren.facechanger2;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photobooth.lib.PhotoboothActivity;

class PhotoboothCardClickListener implements View.OnClickListener {
  final PlayFragment fragment;

  PhotoboothCardClickListener(PlayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AnalyticsFactory.getAnalytics().trackEvent("playItemClicked", "photobooth_card");
    PhotoboothActivity.start(fragment.getMainActivity(), 107);
  }
}
