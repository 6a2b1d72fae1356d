// Stand-in for the Amazon Mobile Ads SDK's DefaultAdListener: ad callbacks, each empty until overridden.
package com.amazon.device.ads;

public class DefaultAdListener {
  public void onAdLoaded(Ad ad, AdProperties adProperties) {
  }

  public void onAdFailedToLoad(Ad ad, AdError error) {
  }

  public void onAdExpanded(Ad ad) {
  }

  public void onAdDismissed(Ad ad) {
  }

  /** Reports NO_FILL on the main looper, as the SDK answers a load that found no ad. */
  static boolean postNoFill(final Ad ad, final DefaultAdListener listener) {
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(ad, new AdError(AdError.ErrorCode.NO_FILL, "No ad available"));
        }
      }
    });
    return true;
  }
}
