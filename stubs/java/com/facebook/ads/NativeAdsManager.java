// Stand-in for Facebook Audience Network's NativeAdsManager, which loads several native ads at
// once. Ads are not rebuilt: a load finds no ad and reports NO_FILL through onAdError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class NativeAdsManager {
  public interface Listener {
    void onAdsLoaded();

    void onAdError(AdError adError);
  }

  private Listener listener;

  /**
   * Arguments are ignored here, and no ads are ever requested.
   */
  public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void disableAutoRefresh() {
  }

  /** Answers on the main looper, as the SDK does. */
  public void loadAds(EnumSet<NativeAd.MediaCacheFlag> cacheFlags) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdError(AdError.NO_FILL);
        }
      }
    });
  }

  /** No ad is ever loaded, so there is none to hand out. */
  public NativeAd nextNativeAd() {
    return null;
  }
}
