/*
 * Mirrors the full-screen provider but drives the library's offerwall: init fetches the library
 * singleton by reflection, load checks whether an offerwall is available and tells the listener,
 * and showInterstitial asks the library to show it. Unlike the full-screen provider, load returns
 * silently when init failed, so the listener then receives neither callback. Reflection failures
 * are logged, and during load they are reported as INTERNAL_ERROR.
 */
package com.cyleno.providers.ixneren;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.Reflection;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.InterstitialProvider;

public class IxnerenOfferwallInterstitialProvider implements InterstitialProvider, Proguard.KeepMethods {
  private AdListener adListener;
  /**
   * Library singleton from init; null when the library could not be reached.
   */
  private Object ads;

  @Override
  public void destroy() {

  }

  public void init(Object... params) {
    try {
      this.ads = Reflection.invokeStatic("com.ixneren.ads.lib.IxnerenAds", "get");
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren offerwall classes. Make sure you add it to your compile time dependencies.",
          ignored);
    }
  }

  @Override
  public void load(Context context) {
    // A failed or skipped init leaves ads null, and load then returns without calling the listener
    // at all.
    if (ads == null) {
      return;
    }
    if (adListener == null) {
      return;
    }
    try {
      // hasOfferWall on the library decides between loaded and NO_FILL; a null result cannot be
      // unboxed and goes to the catch block.
      if ((Boolean) Reflection.invokeNoArg(ads, "hasOfferWall")) {
        adListener.onLoaded("IxnerenOfferwallInterstitialProvider");
      } else {
        adListener.onFailedToLoad(AdError.NO_FILL);
      }
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren offerwall classes. Make sure you add it to your compile time dependencies.",
          ignored);
      // Failures here are reported as INTERNAL_ERROR, where the full-screen provider uses UNKNOWN.
      adListener.onFailedToLoad(AdError.INTERNAL_ERROR);
    }
  }

  @Override
  public void setListener(AdListener listener) {
    this.adListener = listener;
  }

  @Override
  public boolean showInterstitial(Context context) {
    try {
      // Returns the library's result for showOfferWall; any Throwable is logged and false is
      // returned.
      return (Boolean) Reflection.invokeWithArg(this.ads, "showOfferWall", Context.class, context);
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren offerwall classes. Make sure you add it to your compile time dependencies.",
          ignored);
    }
    return false;
  }
}
