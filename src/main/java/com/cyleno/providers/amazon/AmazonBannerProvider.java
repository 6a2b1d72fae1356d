/*
 * Wraps an Amazon AdLayout banner as a mediation BannerProvider. init stores the slot id and app
 * key. load registers the key, builds a layout as tall as the screen, and attaches a listener that
 * forwards SDK callbacks to the mediation AdListener while logging FILL and CLICK events. It then
 * requests an ad, with geolocation only if fine location is granted, and logs REQUEST. getView
 * logs IMPRESSION and hands out the layout that load created. So init must run before load,
 * setListener before load if callbacks are wanted, and load before getView.
 */
package com.cyleno.providers.amazon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.cyleno.CyleNo;
import com.cyleno.adevents.AdEventLogger;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.PermissionUtils;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.ScreenUtils;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;
import com.cyleno.mediation.MediationException;

public class AmazonBannerProvider implements Proguard.KeepMethods, BannerProvider {

    private AdListener listener;

    private AdLayout adLayout;

    private String slotId;
    private String appKey;

    /**
     * Expects args[0] as the slot id and args[1] as the app key. A missing argument or a wrong
     * type ends up as a MediationException.
     */
    public void init(Object... args) throws MediationException {
        try {
            slotId = (String) args[0];
            appKey = (String) args[1];
        } catch (Throwable t) {
            Logger.logError("error: ", t);
            ExceptionReporter.getInstance().report(t);
            throw new MediationException("Error initializing FacebookBanenrProvider: ", t);
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            // The context must be an Activity; any other type throws here, and the outer catch
            // turns that into onFailedToLoad(UNKNOWN).
            Activity activity = (Activity) context;

            AdRegistration.setAppKey(appKey);
            // A non-null test-device setting for "amazon" only switches on SDK logging here.
            if (CyleNo.getProviderTestDevices("amazon") != null) {
                Logger.debug("Debug settings - using AMAZON test devices");
                AdRegistration.enableLogging(true);
            }

            adLayout = new AdLayout(activity);
            // The height is the full screen height from ScreenUtils, and the width matches the
            // parent.
            int height = ScreenUtils.getScreenHeight(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            adLayout.setLayoutParams(layoutParams);

            // The timeout is 10000 ms, that is 10 seconds.
            adLayout.setTimeout(10000);

            adLayout.setListener(new DefaultAdListener() {
                @Override
                public void onAdLoaded(Ad ad, AdProperties arg1) {
                    Logger.logEnter();

                    // FILL is logged before the listener is told. A throw from the listener is
                    // caught, so it does not reach the SDK callback.
                    AdEventLogger.getInstance().log(AdEventType.FILL, slotId);

                    Logger.debug("loaded");
                    if (listener != null) {
                        try {
                            listener.onLoaded("AmazonBannerProvider");
                        } catch (Throwable t) {
                            Logger.logError("error: ", t);
                            ExceptionReporter.getInstance().report(t);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError error) {

                    try {
                        Logger.logEnter();
                        Logger.debug("failed with code: " + error.getMessage());
                        if (listener != null) {
                            // Amazon's error is translated into the mediation error type by
                            // AmazonErrorMapper.
                            listener.onFailedToLoad(AmazonErrorMapper.map(error));
                        }
                    } catch (Throwable t) {
                        Logger.logError("error: ", t);
                        ExceptionReporter.getInstance().report(t);
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    try {
                        // An expanded banner counts as a click for event logging and for the
                        // listener.
                        AdEventLogger.getInstance().log(AdEventType.CLICK, slotId);

                        if (listener != null) {
                            listener.onClicked();
                        }
                    } catch (Throwable t) {
                        Logger.logError("error: ", t);
                        ExceptionReporter.getInstance().report(t);
                    }
                }

                @Override
                public void onAdDismissed(Ad ad) {
                    try {
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    } catch (Throwable t) {
                        Logger.logError("error: ", t);
                        ExceptionReporter.getInstance().report(t);
                    }
                }
            });

            // Geolocation targeting is turned on only when ACCESS_FINE_LOCATION is granted;
            // otherwise the request carries no targeting options.
            if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                AdTargetingOptions adOptions = new AdTargetingOptions();
                adOptions.enableGeoLocation(true);
                adLayout.loadAd(adOptions);
            }
            else {
                adLayout.loadAd();
            }

            // REQUEST is logged only after loadAd returns, so a setup that throws earlier records
            // no request.
            AdEventLogger.getInstance().log(AdEventType.REQUEST, slotId);
        } catch (Throwable t) {
            Logger.logError("error: ", t);
            ExceptionReporter.getInstance().report(t);

            // Any failure during setup is reported as UNKNOWN, not through AmazonErrorMapper.
            if (listener != null) {
                listener.onFailedToLoad(com.cyleno.mediation.AdError.UNKNOWN);
            }
        }
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Pausing and resuming do nothing for this provider.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {

        try {
            Logger.logEnter();
            // adLayout is still null if load never ran or threw before the layout was built.
            if (adLayout != null) {
                adLayout.destroy();
            }
        } catch (Throwable t) {
            Logger.logError("error: ", t);
            ExceptionReporter.getInstance().report(t);
        }
    }

    @Override
    public MediatedView getView() {

        try {
            Logger.logEnter();
            // IMPRESSION is logged on every call to getView, whether or not the view is ever
            // shown.
            AdEventLogger.getInstance().log(AdEventType.IMPRESSION, slotId);

            return new MediatedView() {

                @Override
                public View get() {
                    // This reads the field when called, so a later load that replaces adLayout
                    // changes what this returns.
                    return adLayout;
                }

                @Override
                public void destroy() {
                    if (adLayout != null) {
                        adLayout.destroy();
                    }
                }
            };

        } catch (Throwable t) {
            Logger.logError("error: ", t);
            ExceptionReporter.getInstance().report(t);
        }

        // Reached only when building the wrapper threw.
        return null;
    }
}
