/*
 * Opens one bundled demo photo when its tile is clicked: it logs two events tagged with the tile
 * index, then passes urls[index] to the builder's openDocument, either at once or through a
 * PhotoOpenRunnable posted on the editor's handler.
 */
package com.ixneren.photosuite.editor.gallery;

import android.os.Build;
import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class DemoPhotoClickListener implements View.OnClickListener {
    final PhotoSectionBuilder owner;
    /**
     * Position into urls; for index 2 both events carry demoPhoto_2.
     */
    final int index;
    final String[] urls;

    DemoPhotoClickListener(PhotoSectionBuilder g, int i, String[] ss) {
        owner = g;
        index = i;
        urls = ss;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"demoPhoto_" + index});
        AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[]{"demoPhoto_" + index});
        // on lollipop and later, we delay opening a bit
        if (Build.VERSION.SDK_INT >= 21) {
            owner.editor.getHandler().postDelayed(new PhotoOpenRunnable(DemoPhotoClickListener.this), 150);
        } else {
            owner.openDocument(urls[index]);
        }
    }
}
