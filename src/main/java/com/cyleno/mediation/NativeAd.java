/*
 * Public native-ad object for one slot. It wraps a MediatedNativeAdProvider and registers itself
 * as its listener in loadAd. A readiness flag is set by onLoaded and cleared by onFailedToLoad.
 * Each callback is forwarded to the publisher's listener, and any exception that listener throws
 * is logged and reported. The content getters read from the provider's NativeAdData and return
 * null when there is no provider or no data yet, which includes the time a load is in progress.
 * registerView, unregisterView and destroy pass straight through to the provider.
 */
package com.cyleno.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAd implements AdListener, Proguard.KeepMethods {

  /**
   * Set only by onLoaded and cleared only by onFailedToLoad; loadAd leaves it unchanged.
   */
  private AtomicBoolean ready = new AtomicBoolean(false);
  /**
   * Holding the application context means this field does not keep an Activity alive; the provider
   * itself is still built with the caller's context.
   */
  private Context context;

  private AdListener listener;
  private NativeAdProvider provider;
  private Handler handler;

  public NativeAd(final Context context, String slotId) {
    // If anything here throws, the error is logged and reported and the instance keeps a null
    // provider, which the getters answer with null.
    try {
      this.context = context.getApplicationContext();
      provider = new MediatedNativeAdProvider(context, slotId);
      handler = new Handler(Looper.getMainLooper());
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  public void destroy() {
    provider.destroy();
  }

  /**
   * Each getter calls getNativeAdData twice, and each call repeats the provider's own loading and
   * null checks, so the data can turn null between the two calls if a load starts in between.
   */
  public NativeAdData.Image getAdChoicesIcon() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getAdChoicesIcon();
  }

  public String getAdChoicesUrl() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getAdChoicesUrl();
  }

  public String getBody() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getBody();
  }

  public String getCallToAction() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getCallToAction();
  }

  public NativeAdData.Image getIcon() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getIcon();
  }

  public NativeAdData.Image getImage() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getImage();
  }

  /**
   * Gated on ad data being present, but the value itself comes straight from the provider, not
   * from NativeAdData.
   */
  public Object getProviderSpecificNativeAdInstance() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getProviderSpecificNativeAdInstance();
  }

  public String getProviderSpecificSlotId() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getProviderSpecificSlotId();
  }

  public String getSocialContext() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getSocialContext();
  }

  public String getSubtitle() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getSubtitle();
  }

  public String getTitle() {
    if (provider == null || provider.getNativeAdData() == null) {
      return  null;
    }
    return provider.getNativeAdData().getTitle();
  }

  public boolean isReady() {
    return ready.get();
  }

  /**
   * The listener is set before load so callbacks from this load reach this object. The stored
   * application context is what loadInBackground receives.
   */
  public void loadAd() {
    provider.setListener(this);
    provider.load(context);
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
      // Cleared before forwarding, so a listener that checks isReady inside the callback already
      // sees false.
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
      // Set before forwarding, so the listener can call isReady and the getters from inside
      // onLoaded.
      ready.set(true);
      if (listener != null) {
        listener.onLoaded(name);
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  /**
   * Does nothing if a load is in progress or no provider has been chosen yet, because the provider
   * ignores the call in that state.
   */
  public void registerView(View containerViewIn) {
    provider.registerView(containerViewIn);
  }

  public void setListener(AdListener listener) {
    this.listener = listener;
  }

  public void unregisterView() {
    provider.unregisterView();
  }

}
