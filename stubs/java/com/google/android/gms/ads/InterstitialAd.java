// Stand-in for Google Mobile Ads' InterstitialAd: loads nothing, reports ERROR_CODE_NO_FILL, never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  private final Context context;
  private String adUnitId;
  private AdListener adListener;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    AdListener.postNoFill(adListener);
  }

  public boolean isLoaded() {
    return false;
  }

  /** Nothing was loaded, so nothing is shown. */
  public void show() {
  }
}
