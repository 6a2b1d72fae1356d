// Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdOpened() {
  }

  public void onAdLoaded() {
  }

  /** Reports ERROR_CODE_NO_FILL on the main looper, as the SDK answers a load that found no ad. */
  static void postNoFill(final AdListener listener) {
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
      }
    });
  }
}
