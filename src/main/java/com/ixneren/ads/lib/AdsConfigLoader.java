/*
 * Downloads the ads configuration as JSON text through a RemoteTextFile and parses it with Gson
 * into an AdsConfiguration. fetchConfiguration picks the production or test URL, sets a cache
 * timeout and a cookie, reads the text, and turns any parse failure into a
 * BadConfigurationException after resetting the remote file.
 */
package com.ixneren.ads.lib;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.FeatureFlags;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.RemoteTextFile;

import java.io.IOException;

/**
 * Loads the ads configuration.
 */
public class AdsConfigLoader {
  private static final String TAG = "a";

  static boolean debugMode = app.startup.FeatureFlags.isTestMode();

  public AdsConfiguration fetchConfiguration(Context appContext) throws BadConfigurationException, IOException {
    String assetFileName = "ads_v8.cfg";
    String configUrl = FileUtils.joinPath("http://ads-cdn.example/", assetFileName);
    if (debugMode) {
      configUrl = "http://ads-test.example/adr_v8.cfg";
    }

    // Debug builds pass 0; otherwise 48 * 3600 * 1000 = 172,800,000 ms, i.e. 48 hours, is the
    // cache timeout handed to RemoteTextFile.
    long cacheTimeout = (FeatureFlags.isDebug())? 0 : 48 * 3600L * 1000L;
    // The local copy is named after the URL's last path segment and kept under the app's internal
    // files directory.
    RemoteTextFile remoteTextFile = new RemoteTextFile(
        appContext,
        FileUtils.getFileName(configUrl),
        cacheTimeout,
        appContext.getFilesDir().getAbsolutePath(),
        configUrl,
        null);
    remoteTextFile.setCookie(AppUtils.getCookie(appContext, null));

    Logger.info(TAG, "reading config file: " + configUrl);
    String configJson = remoteTextFile.readText();
    Gson gson = new Gson();

    AdsConfiguration configuration = null;
    try {
      configuration = gson.fromJson(configJson, AdsConfiguration.class);
    } catch (Throwable t) {
      Logger.error(TAG, "bad configuration: " + configJson, t);
      remoteTextFile.reset();

      throw new BadConfigurationException(t.getLocalizedMessage() + " url: " + configUrl + "\n" + "Config file:" + configJson);
    }

    return configuration;
  }
}
