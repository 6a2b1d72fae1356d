/*
 * Rewrites every document the discover fragment lists, resetting each one to its original image in
 * the background. For each document the frame is set to no_frame, the undo stack is emptied, the
 * original is reloaded from its path, and image, thumbnail and document JSON are saved again. The
 * result tells whether every original loaded. The main-thread step warns on partial failure,
 * refreshes the gallery, hides progress, unlocks orientation and refreshes the fragment.
 */
package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import base.app.general.R;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.model.DocumentJson;

class SaveToGalleryTask extends AsyncTask<Void, Void, Boolean> {
    final MainActivity activity;

    SaveToGalleryTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean success = true;
        for (String documentName : activity.discoverFragment.getItemNames()) {
            Document document = DocumentStorage.loadDocument(activity.hostActivity, documentName);
            document.setFrameId("no_frame");
            document.getUndoStack().clear();

            String imageFilePath = document.getOriginalImagePath();

            // The sample size is worked out per file, so each original is decoded at the scale
            // BitmapLoader picks for that path.
            int sampleSize = BitmapLoader.computeSampleSize(activity.getApplicationContext(), imageFilePath);
            Bitmap currentImage = BitmapHelper.loadImage(imageFilePath, sampleSize, 1);

            // A failed load only clears the success flag; the loop goes on to the remaining
            // documents.
            if (currentImage == null) {
                success = false;
            }
            DocumentStorage.saveImage(activity.hostActivity, documentName, currentImage);
            DocumentStorage.saveThumbnail(activity.hostActivity, documentName, currentImage);
            DocumentStorage.saveDocument(activity.hostActivity, documentName, DocumentJson.toJson(document));
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (!success) {
            Toast.makeText(activity, R.string.partial_error_saving_to_gallery, Toast.LENGTH_LONG).show();
        }
        activity.refreshGallery();
        activity.hideProgress();
        AppUtils.unlockScreenOrientation(activity);

        activity.discoverFragment.refresh(true);
    }
}
