/*
 * Handles a click on the demo photos header: it logs two analytics events, one as a gallery click
 * and one as a new-document click, then asks the builder's activity to open the photo picker on
 * its CUSTOM tab.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photopicker.PhotoPickerActivity;

class DemoHeaderClickListener implements View.OnClickListener {
    final PhotoSectionBuilder owner;

    DemoHeaderClickListener(PhotoSectionBuilder g) {
        owner = g;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"open_demo_photos_header"});
        AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[]{"CardDemoPhotosHeader"});
        owner.activity.launchPhotoPicker(PhotoPickerActivity.IntentBuilder.TabType.CUSTOM);
    }
}
