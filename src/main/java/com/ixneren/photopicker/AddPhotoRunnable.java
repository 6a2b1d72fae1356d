/*
 * Runnable that, when run, plays the fly-over animation for the chosen photo using its bitmap and
 * view, adds the photo to the activity's selected images, refreshes the current tab and then shows
 * the accept button.
 */
package com.ixneren.photopicker;

import android.graphics.Bitmap;
import android.view.View;

class AddPhotoRunnable implements Runnable {
    final PhotoPickerActivity activity;
    final Bitmap bitmap;
    final PickerImage photo;
    final View view;
    AddPhotoRunnable(PhotoPickerActivity pickerActivity, Bitmap bitmap, PickerImage pickerImage, View view) {
        this.activity = pickerActivity;
        this.bitmap = bitmap;
        this.photo = pickerImage;
        this.view = view;
    }
    @Override
    public void run() {
        this.activity.animateToFlyover(this.bitmap, this.photo, this.view);
        this.activity.selectedImages.add(this.photo);
        this.activity.refreshCurrentTab();
        this.activity.showAcceptButton();
    }
}
