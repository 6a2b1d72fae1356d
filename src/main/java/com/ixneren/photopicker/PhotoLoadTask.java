/*
 * Background task that loads a sampled bitmap for the path through the activity and, when loading
 * returned a bitmap and the activity has a face detector, saves the face area for that path.
 */
package com.ixneren.photopicker;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class PhotoLoadTask extends AsyncTask<Void, Float, Void> {
    final String path;
    final PhotoPickerActivity activity;
    PhotoLoadTask(PhotoPickerActivity pickerActivity, String str) {
        this.activity = pickerActivity;
        this.path = str;
    }
    @Override
    protected Void doInBackground(Void... params) {
        Bitmap loadSampledBitmap = this.activity.loadSampledBitmap(this.path);
        if (loadSampledBitmap != null && this.activity.faceDetector != null) {
            this.activity.saveFaceArea(this.path, loadSampledBitmap);
        }
        return null;
    }
}
