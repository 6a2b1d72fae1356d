/*
 * Handles a tap on the take-photo gallery item. It records two analytics events, then asks the
 * owner's activity to launch the camera: at once below API 21, otherwise through a
 * CameraLaunchRunnable posted on the editor's view to run 150 ms later.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class CameraClickListener implements View.OnClickListener {
    final PhotoSectionBuilder owner;

    CameraClickListener(PhotoSectionBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "take_photo" });
        AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[] { "Camera" });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // on API 21+ the action runs after a short delay
            owner.editor.getView().postDelayed(new CameraLaunchRunnable(this), 150);
        } else {
            owner.activity.launchCamera();
        }
    }
}
