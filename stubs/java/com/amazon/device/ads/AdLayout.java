// Stand-in for the Amazon Mobile Ads SDK's AdLayout (banner): loads nothing and reports NO_FILL.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
  private int timeout;
  private DefaultAdListener listener;

  public AdLayout(Activity activity) {
    super(activity);
  }

  /**
   * Stored but never read here, unlike the SDK, where it limits how long a load waits.
   */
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

  public void destroy() {
    listener = null;
  }
}
