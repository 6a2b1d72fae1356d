package com.cyleno.mediation;

/**
 * Receives the events of an ad: every provider, mediation logic and public ad object reports
 * through it.
 */
public interface AdListener {

    /**
     * The ad loaded.
     *
     * @param filledBy the name of the provider that filled, prefixed by each layer it came through
     */
    void onLoaded(String filledBy);

    /**
     * Gets the provider's code already mapped, e.g. NO_FILL when no ad was available.
     */
    void onFailedToLoad(AdError error);

    void onClicked();

    void onDismissed();
}
