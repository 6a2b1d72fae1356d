/*
 * Banner form of the random-percentage gate. getView exposes the view of the provider picked by
 * the last passing roll, while destroy, pause and resume reach every provider in the list. Each of
 * those loops runs inside one try, so a Throwable from one provider stops the rest of that loop
 * and is logged and reported instead of propagating.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;

public class BannerDisplayPercent extends AdDisplayPercent implements BannerProvider, Proguard.KeepMethods {
    @Override
    public MediatedView getView() {
        // No provider has been picked until a roll passes.
        if (selected == null) {
            return null;
        }
        return ((BannerProvider) selected).getView();
    }

    @Override
    public void destroy() {
        try {
            // Every provider must be a BannerProvider or the cast throws, and the catch below
            // absorbs that.
            for (AdProvider adProvider : providers) {
                ((BannerProvider) adProvider).destroy();
            }
        } catch (Throwable e) {
            Logger.logError("error: ", e);
            ExceptionReporter.getInstance().report(e);
        }
    }

    @Override
    public void pause() {
        try {
            for (AdProvider adProvider : providers) {
                ((BannerProvider) adProvider).pause();
            }
        } catch (Throwable e) {
            Logger.logError("error: ", e);
            ExceptionReporter.getInstance().report(e);
        }
    }

    @Override
    public void resume() {
        try {
            for (AdProvider adProvider : providers) {
                ((BannerProvider) adProvider).resume();
            }
        } catch (Throwable e) {
            Logger.logError("error: ", e);
            ExceptionReporter.getInstance().report(e);
        }
    }
}
