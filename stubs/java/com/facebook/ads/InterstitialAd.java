// Stand-in for Facebook Audience Network's InterstitialAd: loads nothing, reports NO_FILL, shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
  private final Context context;
  private final String placementId;
  private InterstitialAdListener adListener;

  public InterstitialAd(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener adListener) {
    this.adListener = adListener;
  }

  @Override
  public void loadAd() {
    AdError.postNoFill(this, adListener);
  }

  /** Nothing is ever loaded. */
  public boolean isAdLoaded() {
    return false;
  }

  /** Nothing was loaded, so nothing is shown. */
  public boolean show() {
    return false;
  }

  @Override
  public void destroy() {
    adListener = null;
  }
}
