/*
 * Imports a picture as a new document on a background thread and opens it on the UI thread. An
 * EXIF-rotated picture is redrawn upright and saved as orig.jpg in the document folder. A picture
 * outside that folder is copied there instead. The result is loaded, saved through DocumentStorage
 * together with a background thumbnail and a JSON document record, and the document id is
 * returned. onPostExecute opens that id and schedules a delayed discover refresh, or reports the
 * failure when the result is null.
 */
package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import app.resources3.StringIds;

import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.model.DocumentJson;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageImportTask extends AsyncTask<Void, Float, String> {
    /**
     * Package-visible so that RefreshRunnable can reach the activity.
     */
    final MainActivity activity;
    private final String imagePath;
    private final String documentId;

    ImageImportTask(MainActivity activity, String documentId, String imagePath) {
        this.activity = activity;
        this.documentId = documentId;
        this.imagePath = imagePath;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Makes sure the document folder exists before orig.jpg or any other file is written into
        // it.
        DocumentStorage.getOrCreateDocumentDir(activity, documentId);
        String inputImagePath = imagePath;


        PerfTimer timer = PerfTimer.start("createNew");
        // A rotation of zero skips the redraw and falls through to the copy check.
        int exifRotation = BitmapHelper.getExifRotation(inputImagePath);
        if (0 != exifRotation) {
            timer.split("rotate");
            String newImagePath = DocumentStorage.getDocumentDir(activity, documentId) + "/orig.jpg";
            Logger.info(MainActivity.TAG, "Rotating image from " + inputImagePath + " to " + newImagePath + " by " + exifRotation);
            // The picture is loaded at BitmapLoader's sample size, so the rewritten orig.jpg holds
            // the pixels at that sampling.
            int sampleSize = BitmapLoader.computeSampleSize(activity.getApplicationContext(), inputImagePath);
            Bitmap bitmap = com.ixneren.common.android.BitmapHelper.loadImage(inputImagePath, sampleSize, 2);
            // If loading fails, inputImagePath keeps the source path and the import continues from
            // it.
            if (null != bitmap) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // A half turn keeps the width and height, so the target canvas is w by h.
                if (exifRotation == 0 || exifRotation == 180) {
                    Bitmap rotatedBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
                    Canvas canvas = new Canvas(rotatedBitmap);
                    Matrix m = new Matrix();
                    // Moves the bitmap centre to the origin, rotates around it, and moves it back
                    // to the centre of the target.
                    m.postTranslate(-0.5f * w, -0.5f * h);
                    m.postRotate(exifRotation);
                    m.postTranslate(0.5f * w, 0.5f * h);
                    canvas.drawBitmap(bitmap, m, null);
                    try {
                        FileOutputStream fos = new FileOutputStream(newImagePath);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        // Switches to the rotated file only after a successful write. After an
                        // IOException the source path is still used.
                        inputImagePath = newImagePath;
                    } catch (IOException e) {
                        Logger.warn(MainActivity.TAG, "Failed to rotate image to " + newImagePath + " " + e);
                    }
                } else {
                    // A quarter turn swaps the sides, so a 4000x3000 source gets a 3000x4000
                    // canvas.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(h, w, bitmap.getConfig());
                    Canvas canvas = new Canvas(rotatedBitmap);
                    Matrix m = new Matrix();
                    m.postTranslate(-0.5f * w, -0.5f * h);
                    m.postRotate(exifRotation);
                    // Re-centres on the swapped size (h/2, w/2). For 4000x3000 that is (1500,
                    // 2000), which keeps the rotated image inside the canvas.
                    m.postTranslate(0.5f * h, 0.5f * w);
                    canvas.drawBitmap(bitmap, m, null);
                    try {
                        FileOutputStream fos = new FileOutputStream(newImagePath);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        inputImagePath = newImagePath;
                    } catch (IOException e) {
                        Logger.warn(MainActivity.TAG, "Failed to rotate image to " + newImagePath + " " + e);
                    }
                }
            }
        } else if (!inputImagePath.startsWith(DocumentStorage.getDocumentDir(activity, documentId))) {
            timer.split("copyOriginal.jpg");
            String newImagePath = DocumentStorage.getDocumentDir(activity, documentId) + "/orig.jpg";
            Logger.info(MainActivity.TAG, "Copying image from " + inputImagePath + " to " + newImagePath);
            try {
                FileUtils.copyFile(inputImagePath, newImagePath);
                inputImagePath = newImagePath;
            } catch (IOException e) {
                Logger.warn(MainActivity.TAG, "Failed to copy image to " + newImagePath + " " + e);
            }
        }

        timer.split("saving srbf");
        // The path may have changed above, so the sample size is computed again for the file that
        // is actually used.
        int loadSampleSize = BitmapLoader.computeSampleSize(activity.appContext, inputImagePath);
        Bitmap loadedBitmap = com.ixneren.common.android.BitmapHelper.loadImage(inputImagePath, loadSampleSize, 2);
        // A picture that cannot be decoded ends the import with null, and onPostExecute shows the
        // error toast.
        if (null == loadedBitmap) {
            return null;
        }

        String savedImagePath;
        try {
            // A bitmap with no known config is copied to ARGB_8888 before it is saved.
            if (loadedBitmap.getConfig() == null) {
                loadedBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            savedImagePath = DocumentStorage.saveImage(activity.appContext, documentId, loadedBitmap);
            if (null == savedImagePath) {
                LogRegistry.getLogger().logMessage("Couldn't save image to file");
                return null;
            }
        } catch (Throwable e) {
            LogRegistry.getLogger().logException(e);
            return null;
        }

        timer.split("thumbnail");
        // The thumbnail is saved from the same bitmap through DocumentStorage's background save.
        DocumentStorage.saveImageInBackground(activity.appContext, documentId, loadedBitmap);

        timer.split("document");
        // The record keeps both the saved image path and the source path, which is either orig.jpg
        // or the original file.
        Document doc = new Document(savedImagePath, inputImagePath);
        String json = DocumentJson.toJson(doc);
        DocumentStorage.saveDocument(activity.appContext, documentId, json);
        timer.stop();

        Logger.info(MainActivity.TAG, timer.toString());

        return documentId;
    }

    @Override
    protected void onPostExecute(String documentId) {
        // Back is turned on again and the progress is hidden on both the success and the failure
        // path.
        activity.enableBack();
        activity.hideProgress();

        activity.fabController.updatePosition();

        if (null != documentId) {
            // Opens the document without a thumbnail view to animate from.
            activity.openDocumentWithThumbnail(documentId, (ImageView) null);
            if (null != activity.discoverFragment) {
                // The refresh runs a second later through RefreshRunnable, which checks first that
                // the activity still exists.
                activity.uiHandler.postDelayed(new RefreshRunnable(this), 1000);
            }
        } else {
            // Logs the memory figures before the exception, so both end up in the report for the
            // failed import.
            MemoryLogger.logMemory();
            LogRegistry.getLogger().logException(new Exception("Error saving image"));
            Toast.makeText(activity, StringIds.editor_error_opening_document, Toast.LENGTH_LONG).show();
        }
    }
}
