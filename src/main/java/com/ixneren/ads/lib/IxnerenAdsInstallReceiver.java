/*
 * Reacts to install broadcasts by first delegating to OnInstallReceiver and then reporting an
 * ApplicationInstall event. For installs attributed to IxnerenAds it also sends Installed and
 * Convertion events built from the referrer's utm parameters, which have the shape produced by
 * AdsManager.buildReferrerParam. Failures inside the handler are caught and logged.
 */
package com.ixneren.ads.lib;

import android.content.Context;
import android.content.Intent;

import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.GaAnalytics;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.OnInstallReceiver;

import java.util.HashMap;
import java.util.Map;

public class IxnerenAdsInstallReceiver extends OnInstallReceiver {

  private static final String TAG = IxnerenAdsInstallReceiver.class.getSimpleName();
  private GaAnalytics analytics;

  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);

    String appName = null;
    try {
      appName = AppUtils.getPackageName(context);
      analytics = GaAnalytics.getInstance(context);
      // Sent before the null-intent check, with the device locale's country as the label.
      analytics.sendAdsEvent(
          "ApplicationInstall", appName,
          context.getResources().getConfiguration().locale.getCountry(),
          null);

      if (intent == null) {
        Logger.info(TAG, "No intent received");
        return;
      }

      String referrer = intent.getStringExtra("referrer");
      analytics.setReferrer(referrer);

      Map<String, String> queryParams = new HashMap<String, String>();

      if (referrer != null) {
        // '&amp;' is turned into '&' first. Pairs are then split on '&' or %26, and keys from
        // values on '=' or %3D, so 'utm_source%3DIxnerenAds%26utm_campaign%3Dcom.app' gives
        // {utm_source=IxnerenAds, utm_campaign=com.app}. Parsing stops at the first pair that does
        // not split into exactly two parts, dropping it and every pair after it. %20 in values
        // becomes a space.
        referrer = referrer.replaceAll("&amp;", "&");
        for (String param : referrer.split("%26|&")) {
          String[] keyValue = param.split("%3D|=");
          if (keyValue.length != 2) {
            break;
          }
          queryParams.put(keyValue[0], keyValue[1].replaceAll("%20", " "));
        }
      }

      Logger.info(TAG, "extracted: " + queryParams.toString());

      String utmSource = queryParams.get("utm_source");

      // Only sources that begin with IxnerenAds are tracked further; a missing source ends
      // processing here.
      if (StringUtils.isEmpty(utmSource) || !utmSource.startsWith("IxnerenAds")) {
        return;
      }

      Long utmContent = null;
      try {
        // Long.parseLong throws NumberFormatException for a missing or non-numeric value, leaving
        // utmContent null; the log line then prints null for %d.
        utmContent = Long.parseLong(queryParams.get("utm_content"));
      } catch (NumberFormatException e) {
        // ignore
      }

      String utmCampaign = queryParams.get("utm_campaign");
      Logger.info(TAG, String.format("tracking: %s, Installed, %s, %d", utmCampaign, appName, utmContent));

      analytics.sendAdsEvent(
          utmCampaign,
          "Installed",
          appName,
          utmContent);

      String utmMedium = queryParams.get("utm_medium");

      Logger.info(TAG, String.format("tracking: Convertions, %s, %s",utmMedium, appName));

      // A second event groups installs by utm_medium, which is null when the referrer had none.
      analytics.sendAdsEvent("Convertion", utmMedium, appName, null);

    } catch (Throwable t) {
      LogRegistry.getLogger().logException(t);
      Logger.error("Ads_install", "error:", t);
    }
  }
}
