/*
 * Handles a tap on a gallery photo. It logs two analytics events, then opens a new document from
 * the photo's file path: directly below API 21, or through an ImageSelectRunnable posted on the
 * editor view to run 150 ms later.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class ImageClickListener implements View.OnClickListener {
    final PhotoSectionBuilder owner;
    /**
     * The photo bound when the listener was built; its path is read at click time or later by the
     * runnable.
     */
    final GalleryImageLoader.GalleryImage image;

    ImageClickListener(PhotoSectionBuilder owner, GalleryImageLoader.GalleryImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "camera_photo" });
        AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[] { "CardExistingPhoto" });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // on API 21+ the action runs after a short delay
            owner.editor.getView().postDelayed(new ImageSelectRunnable(this), 150);
        } else {
            owner.activity.openDocumentFromPath(image.getPath());
        }
    }
}
