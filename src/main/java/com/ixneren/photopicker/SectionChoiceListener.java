/*
 * Handles a choice in the section dialog: it scrolls the fragment's grid to the chosen section,
 * logs an analytics event with the name, and closes the dialog.
 */
package com.ixneren.photopicker;

import android.content.DialogInterface;

import com.ixneren.common.android.AnalyticsFactory;

class SectionChoiceListener implements android.content.DialogInterface.OnClickListener {

  final PhotoPickerFragment fragment;
  final String[] sectionNames;

  SectionChoiceListener(PhotoPickerFragment fragment,
      String[] sectionNames) {
    this.fragment = fragment;
    this.sectionNames = sectionNames;
  }

  @Override
  public void onClick(DialogInterface dialog, int item) {
    // `item` indexes the same array that was passed to the dialog, so it names the row the user
    // picked.
    String sectionName = sectionNames[item];
    fragment.gridView.scrollToSection(sectionName);
    
    AnalyticsFactory.getAnalytics().trackEvent("photopicker_sectionSelected", new String[]{sectionName});
    dialog.dismiss();
  }
}
