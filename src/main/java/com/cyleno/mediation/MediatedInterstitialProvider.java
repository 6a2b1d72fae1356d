/*
 * Interstitial version of the shared mediated-provider base. load starts the background download
 * of instructions. showInterstitial delegates to the chosen provider only when one exists and no
 * load is in progress; otherwise it returns false. destroy forwards to the chosen provider when
 * there is one.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

public class MediatedInterstitialProvider extends AbstractMediatedProvider implements InterstitialProvider, Proguard.KeepMethods  {

  public MediatedInterstitialProvider(Context context, String slotId) {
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
  public boolean showInterstitial(Context context) {
    Logger.logEnterMessage(slotId);

    InterstitialProvider localProvider = (InterstitialProvider)provider;
    // The field is read once into a local so the check and the later call use the same reference.
    if (loading.get() || localProvider == null) {
      if (Logger.isEnabled()) {
        StringBuilder message = new StringBuilder("Not showing interstitial: ");
        if (localProvider == null) {
          message.append("provider is null.");
        } else {
          message.append("provider is loading? " + loading.get());
        }
        Logger.error(message.toString());
      }
      return false;
    }

    if (Logger.isEnabled()) {
      // Only a nested mediated provider has a loaded provider name to log.
      if (localProvider instanceof MediatedInterstitialProvider) {
        Logger.debug("showing interstitial: " + ((MediatedInterstitialProvider)localProvider).getLoadedProviderName());
      }
    }

    return localProvider.showInterstitial(context);
  }

  @Override
  public void destroy() {
    if (provider != null) {
      provider.destroy();
    }
  }
}
