/*
 * Sets the ad flags to match the app settings and the screen orientation, and builds the banner
 * manager afterwards.
 */
package com.ixneren.photosuite.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.ads.AdSettings2;
import app.startup.AppSettings;
import app.startup.FeatureFlags;

import com.ixneren.ads.lib.BannerManager;

public class AdsHelper {

    public static BannerManager getAds(Activity activity) {
        // Flags are updated first, so they are already in place when the banner is created.
        updateBanner(activity);
        return BannerManager.createBanner(activity);
    }

    public static void updateBanner(Context context) {

        // When remote ads are set, every ad type is turned off and the orientation check is
        // skipped.
        if (AppSettings.getInstance(context).isHasRemoteAds()) {
            AdSettings2.disableAll();
            return;
        }

        Resources r = context.getResources();
        // With no resources available the flags stay as they were.
        if (r != null) {
            int currentOrientation = r.getConfiguration().orientation;

            // Landscape turns the banner off unless the ads-removed flag is set. Portrait, and
            // landscape with that flag set, both turn it on.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                    && !FeatureFlags.isHasRemovedAds()) {
                AdSettings2.setEnabled(AdSettings2.AdType.BANNER, false);
            } else {
                AdSettings2.setEnabled(AdSettings2.AdType.BANNER, true);
            }
        }
    }

}
