/*
 * Dialog button handler that hides the activity's floating action button and opens the gallery
 * picker, expecting a result.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixneren.common.android.AppUtils;

class GalleryPickClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    GalleryPickClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hidden first, so the button is already gone when the picker opens over the activity.
        activity.fabController.hide();
        Intent pickIntent = AppUtils.getGalleryPickIntent(activity);
        // The request code identifies this pick when the activity receives the result.
        activity.startActivityForResult(pickIntent, MainActivity.REQUEST_GALLERY_PICK);
    }
}
