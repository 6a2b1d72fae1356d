/*
 * Applies a subset chosen in the spinner. Position 0 means all subsets, and any other position p
 * selects Subset.values()[p-1]. The listener stores the choice on the activity, saves its name in
 * the background, refilters and refreshes the list.
 */
package com.ixneren.textpicker;

import com.ixneren.common.android.AnalyticsFactory;

import android.view.View;
import android.widget.AdapterView;

class SubsetSelectedListener implements AdapterView.OnItemSelectedListener {

  final DynamicFontPickerActivity activity;

  SubsetSelectedListener(DynamicFontPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    DynamicFontFamily.Subset group = null;
    if (position > 0) {
      DynamicFontFamily.Subset[] values = DynamicFontFamily.Subset.values();
      group = values[position - 1];
      // Only a specific subset is sent to analytics, not a return to all.
      AnalyticsFactory.getAnalytics()
          .trackEvent("fontsFilteredByLanguage", new String[]{group.getStableId()});
    }
    activity.selectedSubset = group;
    // Stored by enum name, so onCreate can restore it with valueOf. A null value means all
    // subsets.
    activity.prefs.setLastSubset(activity.selectedSubset != null ? activity.selectedSubset.name() : null);
    activity.prefs.saveAsync(activity);
    activity.applyFilter();
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
