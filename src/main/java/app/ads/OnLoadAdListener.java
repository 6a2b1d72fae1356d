/*
 * Ad callback bound to one on-load interstitial. As soon as the ad finishes loading, it tries to
 * show it. On a successful show it records the event, drops the owner's ad object and marks the
 * shared throttle as run.
 */
package app.ads;

import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

class OnLoadAdListener implements AdListener {
  OnLoadAdListener(OnLoadInterstitial interstitial) {
    this.owner = interstitial;
  }

  final OnLoadInterstitial owner;

  @Override
  public void onFailedToLoad(AdError error) {
    Logger.info(OnLoadInterstitial.logTag, "failed loading on-load interstitial, " + error.toString());
  }

  @Override
  public void onLoaded(String placementId) {
    try {
      if (owner.interstitial.show()) {
        AnalyticsFactory.getAnalytics().trackUserEvent("interstitialShown");
        // With the field null, the next loadAndShow builds a new ad object and listener instead of
        // reusing this one.
        owner.interstitial = null;
        OnLoadInterstitial.throttle.markRun();
      }
    } catch (Throwable e) {
      // Failures from showing or tracking are logged and swallowed here, so none escapes this
      // callback.
      LogRegistry.getLogger().logException(e);
    }
  }

  @Override
  public void onDismissed() {
  }

  @Override
  public void onClicked() {
  }

}
