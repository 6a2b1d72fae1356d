/*
 * Starts the download of a tapped family. It resets the activity's chain state, logs an analytics
 * event and requests the regular non-italic typeface, after which TypefaceCallback fetches the
 * other styles.
 */
package com.ixneren.textpicker;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.textrendering.GmsFontLoader;

import java.util.HashMap;

class FamilyClickListener implements View.OnClickListener {

  final DynamicFontPickerActivity.FontListAdapter adapter;
  final DynamicFontFamily family;
  final String familyName;

  FamilyClickListener(DynamicFontPickerActivity.FontListAdapter adapter, DynamicFontFamily family, String familyName) {
    this.adapter = adapter;
    this.family = family;
    this.familyName = familyName;
  }

  @Override
  public void onClick(View view) {
    int weight = family.getMatchingWeight(false, false);
    // Reset before the request goes out, because the callback reads modifierIndex and modifiers as
    // soon as it fires.
    adapter.activity.modifierIndex = 0;
    adapter.activity.typefaces = new HashMap<>(4);
    adapter.activity.modifiers = DynamicFontPickerActivity.modifiersOf(family);
    AnalyticsFactory.getAnalytics()
        .trackEvent("fontDownloadRequested", new String[]{familyName});
    // Kept on the activity because TypefaceCallback passes this same instance to each later
    // request.
    adapter.activity.typefaceCallback = adapter.activity.new TypefaceCallback(family);
    GmsFontLoader.getInstance()
        .loadFontAsync(adapter.activity, familyName, weight,
            false, adapter.activity.typefaceCallback);
    adapter.activity.showProgress();
  }
}
