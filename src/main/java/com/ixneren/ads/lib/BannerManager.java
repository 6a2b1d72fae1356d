/*
 * Places a mediation BannerView next to a marker view from the activity's layout, or hides the
 * reserved ad space when AdSettings2 disables banners. The static slot id must be set through
 * setSlotId before createBanner. After removeBanner, removeBannerKeepingSpace or destroy, the
 * removed flag blocks any further loadBanner, while pause and resume forward to the current
 * BannerView.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdSettings2;

import com.cyleno.mediation.BannerView;
import com.ixneren.common.android.Logger;

public class BannerManager {

  /**
   * Shared by all instances; the constructor asserts that it is set when banners are enabled.
   */
  private static String slotId = null;

  private BannerView bannerView;
  private View markerView;
  private View markerWrapperView;
  /**
   * Once true, loadBanner returns without adding a view.
   */
  private boolean removed = false;

  public static void setSlotId(String slotId) {
    BannerManager.slotId = slotId;
  }

  private BannerManager(Activity activity) {
    markerView = activity.findViewById(ViewIds.banner_marker);
    markerWrapperView = activity.findViewById(ViewIds.banner_marker_wrapper);

    if (!AdSettings2.isEnabled(AdSettings2.AdType.BANNER)) {
      Logger.info("Ads", "May not show ads. will remove ad screen space.");
      hideAdSpace(activity);
    } else {
      Logger.checkTrue(slotId != null, "Set slot id (static) before initializing a BannerManager");
      Logger.checkTrue(markerView != null);

        loadBanner(activity);
    }
  }

  private void loadBanner(Activity activity) {
    if (removed) {
      Logger.info("Ads", "called, but already removed.");
      return;
    }
    Logger.flush();
    // The banner is added to the marker's parent, not inside the marker, so that parent must be a
    // ViewGroup.
    ViewGroup parent = ((ViewGroup)markerView.getParent());
    // A previous banner is paused, destroyed and detached before its replacement is created, so
    // this manager keeps a single banner in the parent.
    if (this.bannerView != null) {
        Logger.info("Ads", "removing old view");
        this.bannerView.pause();
        this.bannerView.destroy();
        parent.removeView(this.bannerView);
    }
    // The view is built with the application context, while loadAd gets the activity.
    BannerView banner = new BannerView(activity.getApplicationContext(), slotId);
    banner.loadAd(activity);

    Logger.info("Ads", "adding ad view");
    parent.addView(banner);

    this.bannerView = banner;
    markerView.setVisibility(View.VISIBLE);

    if (markerWrapperView != null) {
      markerWrapperView.setVisibility(View.VISIBLE);
    }
  }

  public boolean isBannerVisible() {
    // A visible wrapper counts as visible even if no banner has been added yet.
    if (markerWrapperView != null && markerWrapperView.getVisibility() == View.VISIBLE) {
      return true;
    }

    if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
      return true;
    }

    return false;
  }

  public static BannerManager createBanner(Activity activity) {
    return new BannerManager(activity);
  }

  public void removeBanner(Activity activity) {
    removeBannerKeepingSpace(activity, false);
  }

  public static void hideAdSpace(Activity activity) {
    Logger.flush();
    View markerView = activity.findViewById(ViewIds.banner_marker);
    View markerWrapperView = activity.findViewById(ViewIds.banner_marker_wrapper);
    // The wrapper is asserted, but each view is still null-checked, so a layout lacking one does
    // not throw here.
    Logger.checkTrue(markerWrapperView != null, "can't remove ad screen space if no wrapper was specified in the layout file.");

    if (markerView != null) {
      markerView.setVisibility(View.GONE);
    }
    if (markerWrapperView != null) {
      markerWrapperView.setVisibility(View.GONE);
    }
  }

  public void removeBannerKeepingSpace(Activity activity, boolean keepScreenSpaceForBanner) {
    removed = true;
    Logger.dump("keepScreenSpace? " + keepScreenSpaceForBanner);
   if (bannerView != null) {
      bannerView.pause();
      bannerView.destroy();
    }

    // Keeping space copies the wrapper's current measured height into its layout height to pin its
    // size before the banner and marker are hidden. With no banner, this branch changes nothing.
    if (keepScreenSpaceForBanner) {
      if (bannerView != null) {
        if (markerWrapperView != null) {
          ViewGroup.LayoutParams lp = markerWrapperView.getLayoutParams();
          lp.height = markerWrapperView.getHeight();
        }
        bannerView.setVisibility(View.GONE);
        if (markerView != null) {
          markerView.setVisibility(View.GONE);
        }
      }
    } else {
      hideAdSpace(activity);

      if (bannerView != null) {
        bannerView.setVisibility(View.GONE);
      }
    }
  }

  public void destroy() {
    // The view is destroyed but stays attached to its parent.
    removed = true;
    if (bannerView != null) {
      bannerView.destroy();
    }
  }

  public void pause() {
    if (bannerView != null) {
      bannerView.pause();
    }
  }

  public void resume() {
    if (bannerView != null) {
      bannerView.resume();
    }
  }
}
