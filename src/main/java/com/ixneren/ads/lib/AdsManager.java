/*
 * Owns the in-memory set of ad offers and keeps it in step with a remotely published
 * configuration. Construction installs an offer filter and starts AdsLoaderThread, which restores
 * cached offers and may schedule an AdsDownloadTask on the single-thread executor. That task
 * fetches the configuration, selects offers through the filter, downloads their images into the
 * external cache directory, serializes the result and swaps it into cachedAds. buildReferrerParam
 * produces the query suffix that IxnerenAdsInstallReceiver later parses back.
 */
package com.ixneren.ads.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;

import com.ixneren.common.FileUtils;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.FeatureFlags;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdsManager {


  /**
   * One worker thread, so download tasks submitted by RefreshRunnable run one after another, not
   * in parallel.
   */
  static ExecutorService executor = Executors.newFixedThreadPool(1);

  boolean debugMode = FeatureFlags.isDebug();

  Context appContext;

  private String cacheDir;
  private AvailableAds.OfferFilter offerFilter;
  /**
   * Reassigned as a whole by the loader thread and by AdsDownloadTask; readers get whichever set
   * was last assigned.
   */
  AvailableAds cachedAds;

  AdsManager(Context context) {
    Logger.flush();
    // Starts empty so that getCachedAds returns an offer-less set until the loader thread has
    // restored the cache.
    cachedAds = new AvailableAds();

    appContext = context.getApplicationContext();
    // Outside debug mode offers go through CompatibilityFilter. Debug mode swaps in NoFilter,
    // whose matches returns false for every offer.
    offerFilter = new CompatibilityFilter(context);
    if (debugMode) {
      Logger.info("IxnerenAds", "Debug Mode: Not filtering offers.");
      offerFilter = new NoFilter();
    }

    // The no-argument Handler binds to the constructing thread's Looper, so the constructor must
    // run on a thread that has one; the refresh is later posted there.
    Handler handler = new Handler();
    Thread initAndRefreshThread = new AdsLoaderThread(this, "LoadAdsConfig", context, handler);
    initAndRefreshThread.start();
  }

  AvailableAds getCachedAds() {
    return cachedAds;
  }

  final void prepareCacheDir(Context context) {
    // getExternalFilesDir can return null, for example when shared storage is unavailable.
    // cacheDir then stays null, and downloadImage returns null for every image.
    java.io.File dataDir = context.getExternalFilesDir(null);
    if (dataDir != null) {
      cacheDir = FileUtils.joinPath(dataDir.getAbsolutePath(), "ads");
      if (!FileUtils.exists(cacheDir)) {
        FileUtils.createDirectory(cacheDir, true);
      }
    } else {
      LogRegistry.getLogger().logMessage("null externalFilesDir in offerwall");
    }
  }

  public class AdsDownloadTask extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
      // we're running on a new thread, set low priority
      Logger.info("IxnerenAds", "Starting ads background task.");
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);


      AdsConfigLoader configProvider = new AdsConfigLoader();
      AvailableAds downloaded;
      try {
        // Steps run in order: fetch, filter, download images, serialize, then publish and stamp
        // the time. If any step throws, cachedAds and last_refresh_time keep their old values, so
        // the next launch's refresh check still sees the older timestamp.
        AdsConfiguration configFile = configProvider.fetchConfiguration(appContext);
        downloaded = AvailableAds.getRelevantAds(configFile, AppUtils.getPackageName(appContext), offerFilter);
        downloadImages(downloaded.getOffers());

        String adsPath = AppUtils.getAdsFile(appContext).getAbsolutePath();

        downloaded.serialize(adsPath); // caches the result for the next time
        cachedAds = downloaded;

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        // AdsLoaderThread compares this timestamp with the current time to skip refreshes within
        // 24 hours.
        prefsEditor.putLong("last_refresh_time", System.currentTimeMillis());
        prefsEditor.apply();

        Logger.info("IxnerenAds", "Finished successfully.");

        return true;
      } catch (IOException e) {
        Logger.error("IxnerenAds", "error downloading ads to cache: ", e);
        return false;
      } catch (Throwable t) {
        Logger.error("IxnerenAds", "UNEXPECTED error downloading ads to cache: ", t);
        return false;
      }
    }

    /**
     * Each of the four image fields is swapped from its remote URL to the local path that
     * downloadImage returns. A null return sets that field to null.
     */
    private void downloadImages(List<Offer> offers) throws IOException {
      for (Offer offer : offers) {
        Logger.info("IxnerenAds", "Downloading: " + offer.getId() + " images.");

        String imageUrl = offer.getImageUrl();
        if (!StringUtils.isEmpty(imageUrl)) {
          String path = downloadImage(imageUrl);
          offer.setImageUrl(path);
        }

        String fullScreenUrl = offer.getFullScreenUrl();
        if (!StringUtils.isEmpty(fullScreenUrl)) {
          String path = downloadImage(fullScreenUrl);
          offer.setFullScreenUrl(path);
        }


        String menuIconUrl = offer.getMenuIconUrl();
        if (!StringUtils.isEmpty(menuIconUrl)) {
          String path = downloadImage(menuIconUrl);
          offer.setMenuIconUrl(path);
        }

        String landingPageImageUrl = offer.getLandingPageImageUrl();
        if (!StringUtils.isEmpty(landingPageImageUrl)) {
          String path = downloadImage(landingPageImageUrl);
          offer.setLandingPageImageUrl(path);
        }
      }
    }

    private String downloadImage(String url) throws IOException {
      if (StringUtils.isEmpty(url)) {
        Logger.info("IxnerenAds", "skipping null download urlString");
        return null;
      }

      if (cacheDir == null) {
        return null;
      }

      // The file name comes from the URL alone, so two URLs with the same last segment share one
      // cached file.
      String path = FileUtils.joinPath(cacheDir, FileUtils.getFileName(url));
      File imageFile = new File(path);
      // Canonical paths resolve segments such as '..', so only names that land directly inside
      // cacheDir are kept. For example, a name of '..' resolves to cacheDir's parent, whose own
      // parent is not cacheDir, so it is skipped.
      if (!new File(cacheDir).getCanonicalFile().equals(imageFile.getCanonicalFile().getParentFile())) {
        Logger.info("IxnerenAds", "skipping image outside cache dir: " + url);
        return null;
      }
      if (imageFile.exists()) {
        // already downloaded
        Logger.info("IxnerenAds", "skipping existing image for: " + url);
        return path;
      }

      NetworkUtils.downloadToFile(url, path);

      return path;
    }
  }

  private class CompatibilityFilter implements AvailableAds.OfferFilter {
    @SuppressWarnings("unused")
    public CompatibilityFilter(Context context) {}

    /**
     * Read once per filter instance and compared with each offer's minimum version.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    public boolean matches(Offer offer) {
      try {
        int requiredVersion = offer.getMinAndroidVersion();
        String id = offer.getId();
        if (requiredVersion > sdkVersion) {
          Logger.info("IxnerenAds", "filtering incompatible vesion: " + id + " requires: " + requiredVersion + " found: " + sdkVersion);
          return true;
        }

        String[] anchorApps = offer.getAnchorApps();
        // A null or empty anchor list skips this check; otherwise one installed anchor is enough.
        if (anchorApps != null && anchorApps.length != 0) {
          boolean anchorApp = false;
          for (String anchor : anchorApps) {
            if (AppUtils.isAppInstalled(appContext, anchor)) {
              anchorApp = true;
              break;
            }
          }

          if (!anchorApp) {
            Logger.info("IxnerenAds", "filtering no anchor apps found for: " + id);
            return true;
          }
        }

        if (id.charAt(0) == '.') {
          id = "com.ixneren" + id;
        }
        boolean isInstalled = AppUtils.isAppInstalled(appContext, id);
        if (isInstalled) {
          Logger.info("IxnerenAds", "filtering already installed: " + id);
          return true;
        }
      } catch (Throwable t) {
        LogRegistry.getLogger().logException(t);
        Logger.error("IxnerenAds", "unexpected throwable: ", t);
        Logger.checkTrue(false);
      }
      return false;
    }

  }

  private class NoFilter implements AvailableAds.OfferFilter {

    @Override
    public boolean matches(Offer offer) {
      return false;
    }

  }

  /**
   * Builds an already URL-encoded suffix, using %26 for '&' and %3D for '='. For example, full
   * name 'Wall', source 'com.app' and content 7 with an ads source give
   * '&referrer=utm_source%3DWall%26utm_medium%3DIxnerenAds_v8%26utm_campaign%3Dcom.app%26utm_content%3D7'.
   * Non-ads sources omit utm_medium, and a null contentId omits utm_content.
   */
  public static String buildReferrerParam(AppSource appSource, String source, Integer contentId) {
    String medium = (appSource.isAds())?  ("%26utm_medium%3DIxnerenAds_v8") : "";

    String referrer = "&referrer=utm_source%3D" + appSource.getFullName() + medium + "%26utm_campaign%3D" + source;
    if (contentId != null) {
      referrer += "%26utm_content%3D" + contentId;
    }
    return referrer;
  }
}
