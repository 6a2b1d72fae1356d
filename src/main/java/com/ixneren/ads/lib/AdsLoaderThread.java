/*
 * Runs the startup half of ad loading on its own thread. It prepares the image cache directory,
 * restores the previously serialized offers into the AdsManager, and then decides whether to post
 * a RefreshRunnable to the Handler supplied by AdsManager. The refresh itself runs later as an
 * AdsDownloadTask, which writes the same ads file and the last_refresh_time preference that are
 * read here.
 */
package com.ixneren.ads.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.FeatureFlags;
import com.ixneren.common.android.Logger;

  class AdsLoaderThread extends Thread {

    final AdsManager adsManager;
    final Context context;
    final Handler handler;

    AdsLoaderThread(AdsManager adsManager, String name, Context context, Handler handler) {
      super(name);
      this.adsManager = adsManager;
      this.context = context;
      this.handler = handler;
    }

    private void scheduleRefresh(Context context) {
      // Delay before the refresh is posted: 3 s in debug builds, 30 s otherwise.
      long refreshWindow = (FeatureFlags.isDebug()) ? 3000L : 30000L;

      long now = System.currentTimeMillis();
      long lastRefreshTime = PreferenceManager.getDefaultSharedPreferences(context)
          .getLong("last_refresh_time", 0L);

      // Refresh when debugging, when no offers are held, or when the last successful download is
      // over 24 hours (86,400,000 ms) old. With no stored time the default 0 makes the gap huge,
      // so a first launch refreshes.
      boolean needsRefresh = adsManager.debugMode || adsManager.cachedAds == null || now - lastRefreshTime > (1000L * 3600L * 24L);
      if (needsRefresh) {
        handler.postDelayed(new RefreshRunnable(this), refreshWindow);
      } else {
        Logger.info("IxnerenAds", "No need to refresh ads");
      }
    }

    @Override
    public void run() {
      Logger.flush();
      adsManager.prepareCacheDir(context);

      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      try {
        Logger.info("IxnerenAds", "loading cached ads");
        String adsPath = AppUtils.getAdsFile(adsManager.appContext).getAbsolutePath();

        adsManager.cachedAds = AvailableAds.deserialize(adsPath);
      } catch (Throwable t) {
        Logger.info("IxnerenAds", "could not get offers from cache: " + t.getLocalizedMessage());
        adsManager.cachedAds = new AvailableAds();
      }

      scheduleRefresh(context);
    }
  }
