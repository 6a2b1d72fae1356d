/*
 * Listener attached to one candidate provider; it forwards that provider's events to the owning
 * mediated provider reached through outer.owner, and to the owner's listener and analytics. A load
 * or failure clears the owner's loading flag. A successful load makes the candidate the owner's
 * current provider, together with the name that filled it.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.Logger;

class ForwardingAdListener implements AdListener {

    /**
     * The provider whose events this listener forwards
     */
    final AdProvider provider;
    final AbstractMediatedProvider.LoadInstructionsTask outer;

    ForwardingAdListener(AbstractMediatedProvider.LoadInstructionsTask outer, AdProvider provider) {
        this.outer = outer;
        this.provider = provider;
    }

    @Override
    public void onFailedToLoad(AdError error) {
        Logger.logEnterMessage(outer.owner.slotId);
        outer.owner.loading.set(false);
        if (outer.owner.listener != null)
            outer.owner.listener.onFailedToLoad(error);
        if (outer.owner.analytics != null)
            outer.owner.analytics.reportEvent(error);
    }

    @Override
    public void onLoaded(String filledBy) {
        Logger.logEnterMessage(outer.owner.slotId);
        outer.owner.loading.set(false);

        // if there's an old banner (if we're refreshing), destroy it
        if (outer.owner.provider != null) {
            Logger.debug("Refreshed banner, destroying old banner");
            outer.owner.provider.destroy();
        }

        outer.owner.provider = provider;
        outer.owner.providerName = filledBy;

        if (outer.owner.listener != null)
            outer.owner.listener.onLoaded("MediatedProvider::" + filledBy);
        if (outer.owner.analytics != null)
            outer.owner.analytics.reportEvent(filledBy);
    }

    @Override
    public void onDismissed() {
        Logger.logEnterMessage(outer.owner.slotId);
        if (outer.owner.listener != null)
            outer.owner.listener.onDismissed();
    }

    @Override
    public void onClicked() {
        Logger.logEnterMessage(outer.owner.slotId);
        if (outer.owner.listener != null)
            outer.owner.listener.onClicked();
    }
}
