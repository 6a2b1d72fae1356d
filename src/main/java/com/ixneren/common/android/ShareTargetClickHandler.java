/*
 * Receives ShareSheet clicks for a sheet built by ShareBuilder. A custom-view index is used
 * directly as an index into the targets array. The click is logged to both analytics services
 * under the target's label or "custom", then passed to that target's callback with the sheet and
 * Uris; dismissing is left to the callback. An activity choice aims the shared intent at that
 * exact component, logs the package name, starts the activity and then dismisses the sheet.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

final class ShareTargetClickHandler implements ShareSheet.ShareTargetListener {
  final ShareBuilder.ShareTarget[] targets;
  final ShareBuilder.MediaType mediaType;
  final ShareBuilder builder;
  final ArrayList uris;
  final Intent intent;
  final Activity activity;

  ShareTargetClickHandler(ShareBuilder.ShareTarget[] targets, ShareBuilder.MediaType mediaType,
      ShareBuilder builder, ArrayList uris, Intent intent, Activity activity) {
    this.targets = targets;
    this.mediaType = mediaType;
    this.builder = builder;
    this.uris = uris;
    this.intent = intent;
    this.activity = activity;
  }

  @Override
  public void onCustomViewClicked(int index) {
    ShareBuilder.ShareTarget shareTarget = targets[index];
    String name = shareTarget.label == null ? "custom" : shareTarget.label;
    AnalyticsFactory.getAnalytics().trackEvent("shareUsing", name);
    KpiAnalyticsHolder.getAnalytics().logShare(name, mediaType.name());
    shareTarget.callback.onShared(builder, uris);
  }

  @Override
  public void onActivitySelected(String packageName, String activityName) {
    // setClassName makes the intent explicit, so only the chosen activity is launched.
    intent.setClassName(packageName, activityName);
    AnalyticsFactory.getAnalytics().trackEvent("shareUsing", packageName);
    KpiAnalyticsHolder.getAnalytics().logShare(packageName, mediaType.name());
    activity.startActivity(intent);
    builder.dismiss();
  }
}
