/*
 * Reveals the play fragment's hidden sponsored card once the in-feed ad reports it is ready.
 */
package com.ixneren.facechanger2;

import com.ixneren.facebook.InfeedAd;

class FacebookLoginListener implements InfeedAd.Listener {
  final PlayFragment fragment;

  FacebookLoginListener(PlayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdReady() {
    fragment.sponsoredCard.setVisible(true);
  }
}
