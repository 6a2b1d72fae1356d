/*
 * Banner form of the weighted splitter. getView returns the view of the provider chosen by the
 * latest load, while destroy, pause and resume reach every provider. Each loop sits in a single
 * try, so a Throwable from one provider skips the providers after it and is logged and reported
 * rather than thrown.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;

public class BannerTrafficSplitter extends AdTrafficSplitter implements BannerProvider, Proguard.KeepMethods {
    @Override
    public MediatedView getView() {
        // Null until the first load has chosen a provider.
        if (selected == null) {
            return null;
        }
        return ((BannerProvider) selected).getView();
    }

    @Override
    public void destroy() {
        try {
            // Covers unchosen providers too; a provider that is not a banner fails the cast inside
            // the try.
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
