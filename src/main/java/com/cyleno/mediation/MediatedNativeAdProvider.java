/*
 * Native-ad version of the shared mediated-provider base. load runs the shared background download
 * of instructions. Each accessor and view call is delegated to the chosen provider, cast to
 * NativeAdProvider. Every delegate except destroy first checks that no load is in progress and
 * that a provider exists. If either check fails it logs a warning and returns null or does
 * nothing, so callers get null data until loading has finished. destroy skips the loading check
 * and forwards whenever a provider exists.
 */
package com.cyleno.mediation;

import android.content.Context;
import android.view.View;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

public class MediatedNativeAdProvider extends AbstractMediatedProvider implements NativeAdProvider, Proguard.KeepMethods {

  public MediatedNativeAdProvider(Context context, String slotId) {
    super(context, slotId);
  }

  public void init(Object... params){
    return;
  }

  @Override
  public void load(Context context) {
    loadInBackground(context);
  }

  @Override
  public NativeAdData getNativeAdData() {
    Logger.logEnterMessage(slotId);
    // The field is read once into a local so the guard and the delegated call see the same
    // provider.
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return null;
    }

    return localProvider.getNativeAdData();
  }

  @Override
  public String getProviderSpecificSlotId() {
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return null;
    }

    return localProvider.getProviderSpecificSlotId();
  }


  /**
   * The SDK-specific ad object, passed through untouched; null while loading or before a provider
   * is chosen.
   */
  @Override
  public Object getProviderSpecificNativeAdInstance() {
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return null;
    }
    return localProvider.getProviderSpecificNativeAdInstance();
  }

  /**
   * Ignored while loading, so a view registered during a reload is never attached to the new ad.
   */
  @Override
  public void registerView(View view) {
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return;
    }

    localProvider.registerView(view);
  }

  @Override
  public void unregisterView() {
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return;
    }

    localProvider.unregisterView();
  }

  /**
   * Forwards even during a load, unlike the other delegates, so teardown is never skipped.
   */
  @Override
  public void destroy() {
    Logger.logEnterMessage(slotId);
    if (provider != null) {
      provider.destroy();
    }
  }

  /**
   * Dropped silently, apart from a warning, while loading or without a provider.
   */
  @Override
  public void reportImpression() {
    final NativeAdProvider localProvider = (NativeAdProvider)provider;
    if (loading.get() || localProvider == null) {
      Logger.warn("called but no provider");
      return;
    }

    localProvider.reportImpression();
  }


}
