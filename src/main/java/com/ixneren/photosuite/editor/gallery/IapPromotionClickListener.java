/*
 * Handles a click on the in-app purchase promotion row: it logs a gallery click event and opens
 * the activity's settings screen, passing true.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photosuite.editor.MainActivity;

class IapPromotionClickListener implements View.OnClickListener {
    final PhotoSectionBuilder owner;
    /**
     * Set by PhotoSectionBuilder.addIapPromotion from editor.getMainActivity(); this is the
     * activity whose settings are opened.
     */
    final MainActivity activity;

    IapPromotionClickListener(PhotoSectionBuilder g, MainActivity a) {
        this.owner = g;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"IapPromotion"});
        activity.openSettings(true);
    }
}
