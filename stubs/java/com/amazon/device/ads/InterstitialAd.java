// Stand-in for the Amazon Mobile Ads SDK's InterstitialAd: loads nothing, reports NO_FILL, shows nothing.
package com.amazon.device.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
  private final Activity activity;
  private int timeout;
  private DefaultAdListener listener;

  public InterstitialAd(Activity activity) {
    this.activity = activity;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setListener(DefaultAdListener listener) {
    this.listener = listener;
  }

  public boolean loadAd() {
    return DefaultAdListener.postNoFill(this, listener);
  }

  public boolean loadAd(AdTargetingOptions options) {
    return DefaultAdListener.postNoFill(this, listener);
  }

  /** Nothing was loaded, so nothing is shown. */
  public boolean showAd() {
    return false;
  }
}
