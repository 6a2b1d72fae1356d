package com.cyleno.mediation;

/**
 * Adds view access and pause/resume to the AdProvider lifecycle.
 */
public interface BannerProvider extends AdProvider {

    /**
     * Return the view to show in the banner.
     *
     * @return the view
     */
    MediatedView getView();

    /**
     * Pause the provider.
     */
    void pause();

    /**
     * Resume the provider.
     */
    void resume();
}
