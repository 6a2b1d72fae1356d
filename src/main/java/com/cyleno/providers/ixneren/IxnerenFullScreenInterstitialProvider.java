/*
 * Adapts the ixneren ad library to the mediation InterstitialProvider interface by reaching the
 * library's singleton through Reflection instead of direct calls. init must run first to fetch the
 * singleton into ads, and setListener must be called before load. load asks the library whether a
 * full-screen offer exists and reports the answer to the listener, and showInterstitial hands the
 * show request to the library. Any Throwable from the reflective calls is logged rather than
 * thrown.
 */
package com.cyleno.providers.ixneren;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.Reflection;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.InterstitialProvider;

public class IxnerenFullScreenInterstitialProvider implements InterstitialProvider, Proguard.KeepMethods {
  /**
   * Target of load results; while null, load returns without doing anything.
   */
  private AdListener listener;
  /**
   * The library singleton fetched by init; stays null if the class or method could not be reached.
   */
  private Object ads;

  @Override
  public void destroy() {

  }

  public void init(Object... params) {
    try {
      // Calls the static get method by class name, so the library is found at runtime; on failure
      // ads stays null.
      this.ads = Reflection.invokeStatic("com.ixneren.ads.lib.IxnerenAds", "get");
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren full screen classes. Make sure you add it to your compile time dependencies.",
          ignored);
    }
  }

  @Override
  public void load(Context context) {
    // With no listener there is no one to tell the result to, so call setListener before load.
    if (listener == null) {
      return;
    }
    try {
      // The reflective result is unboxed from Boolean, so a failed lookup or a null result ends in
      // the catch block below.
      if ((Boolean) Reflection.invokeNoArg(ads, "hasFullScreenOffer")) {
        listener.onLoaded("IxnerenFullScreenInterstitialProvider");
      } else {
        listener.onFailedToLoad(AdError.NO_FILL);
      }
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren full screen classes. Make sure you add it to your compile time dependencies.",
          ignored);
      // Any failure here, including a missing library, is reported to the listener as UNKNOWN
      // rather than as no fill.
      listener.onFailedToLoad(AdError.UNKNOWN);
    }
  }

  @Override public void setListener(AdListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean showInterstitial(Context context) {
    try {
      // Returns the library's own answer; any Throwable is logged and falls through to false.
      return (Boolean) Reflection.invokeWithArg(this.ads, "showFullScreenOffer", Context.class, context);
    } catch (Throwable ignored) {
      Logger.logError("Can't find ixneren full screen classes. Make sure you add it to your compile time dependencies.",
          ignored);
    }
    return false;
  }
}
