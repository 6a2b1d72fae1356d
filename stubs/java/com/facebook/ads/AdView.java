// Stand-in for Facebook Audience Network's AdView (banner): loads nothing and reports NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
  private final String placementId;
  private final AdSize adSize;
  private AdListener adListener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.placementId = placementId;
    this.adSize = adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Empty in this stub, since its banner never loads, while in the SDK this stops the banner from
   * reloading itself on a timer.
   */
  public void disableAutoRefresh() {
  }

  @Override
  public void loadAd() {
    AdError.postNoFill(this, adListener);
  }

  @Override
  public void destroy() {
    adListener = null;
  }
}
