package com.cyleno.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives the publisher's request for an interstitial ad and forwards it to the mediated interstitial provider.
 */
public class Interstitial implements AdListener, Proguard.KeepMethods {

  /**
   * This is true only between onLoaded and the next show or failure. show() checks it and clears
   * it after each attempt.
   */
  AtomicBoolean ready = new AtomicBoolean(false);
  Context context;

  private AdListener listener;
  private Handler handler;
  InterstitialProvider provider;

  /**
   * Create a new instance with the given context and slotId.
   * @param context An android context.
   * @param slotId The PIQ slot id, must be non null non empty.
   */
  public Interstitial(final Context context, String slotId) {
    try {
      this.context = context;
      // If construction throws, the error is reported and provider stays null. A later destroy()
      // or show() then fails on the null provider.
      provider = new MediatedInterstitialProvider(context, slotId);
      handler = new Handler(Looper.getMainLooper());
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  /**
   * Call this to destroy the ad. Call this from your activity's onDestroy() method to prevent leaks.
   */
  public void destroy() {
    provider.destroy();
  }

  /**
   * isReady() Used to inquire of the ad is ready to be shown.
   * @return True if the ad is ready and can be shown.
   */
  public boolean isReady() {
    return ready.get();
  }

  public void loadAd() {
    handler.post(new InterstitialLoader(this));
  }

  @Override
  public void onClicked() {
    Logger.logEnter();
    try {
      if (listener != null) {
        listener.onClicked();
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  @Override
  public void onDismissed() {
    Logger.logEnter();
    try {
      if (listener != null) {
        listener.onDismissed();
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  @Override
  public void onFailedToLoad(AdError error) {
    Logger.logEnterMessage(error.name());
    try {
      // The failure clears ready so that a stale load cannot be shown.
      ready.set(false);
      if (listener != null) {
        listener.onFailedToLoad(error);
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  @Override
  public void onLoaded(String name) {
    Logger.logEnterMessage(name);
    try {
      ready.set(true);
      if (listener != null) {
        listener.onLoaded(name);
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  public void setListener(AdListener listener) {
    this.listener = listener;
  }

  public boolean show() {
    if (!ready.get()) {
      Logger.warn("Not loaded, not showing");
      return false;
    }

    try {
      Logger.logEnter();
      boolean result = provider.showInterstitial(context);
      // ready is cleared whatever the provider returns, so each load allows at most one show call.
      ready.set(false);
      return result;
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
      return false;
    }
  }
}
