/*
 * Background task that turns a collection of external URIs into local files, preview bitmaps and
 * picker entries, then shows them in the activity. The background step resolves each URI to a
 * local path, loads a video thumbnail or a sampled bitmap, records face areas for images, and
 * appends each entry to the activity's selected list. The results list and the returned bitmap
 * list grow together, so index i in one matches index i in the other when the UI step runs.
 */
package com.ixneren.photopicker;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LocalPathResolver;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaUtils;
import com.ixneren.common.android.image.MediaInfo;
import com.ixneren.photopicker.resources.StringRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class LoadExternalImagesTask extends AsyncTask<Void, Void, List<Bitmap>> {
    final PhotoPickerActivity activity;
    /**
     * Expected to hold Uri elements; each one is cast as the loop reads it.
     */
    final Collection images;
    /**
     * Filled on the background thread only for URIs that produced a bitmap, and read by index in
     * onPostExecute.
     */
    List<PickerImage> results;

    LoadExternalImagesTask(PhotoPickerActivity activity, Collection images) {
        this.activity = activity;
        this.images = images;
        results = new ArrayList<PickerImage>(this.images.size());
    }

    @Override
    protected List<Bitmap> doInBackground(Void... voids) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>(this.images.size());
        for (Uri uri : (Collection<Uri>) this.images) {
            Logger.info(PhotoPickerActivity.TAG, "loading external image: " + uri);

            try {
                // A failure for one URI is caught and logged, so the rest still load; the log
                // message also handles a null uri.
                String localPath = LocalPathResolver.resolve(activity, activity.options.localBasePath, uri);
                boolean isVideo = MediaUtils.isVideo(localPath);
                Bitmap image = isVideo
                        ? ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Video.Thumbnails.MINI_KIND)
                        : activity.loadSampledBitmap(localPath);
                // A URI that yields no bitmap is dropped without any log entry.
                if (image != null) {
                    if (!isVideo) {
                        activity.saveFaceArea(localPath, image);
                    }
                    PickerImage selectedImage = new PickerImage(
                            ImageSource.UNKNOWN,
                            localPath,
                            localPath,
                            isVideo ? MediaInfo.MediaType.VIDEO : MediaInfo.MediaType.IMAGE);
                    // The entry joins the activity's selection from the background thread, before
                    // its EXIF rotation is stored on it.
                    activity.selectedImages.add(selectedImage);
                    selectedImage.setNaturalOrientation(BitmapHelper.getExifRotation(localPath));
                    results.add(selectedImage);
                    bitmaps.add(image);
                }
            } catch (Throwable t) {
                LogRegistry.getLogger().logException(t);
                Logger.error(PhotoPickerActivity.TAG, "error getting external image: " + (uri != null ? uri.toString() : "null"), t);
            }
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        // Bitmaps are handled on the UI thread. If the activity is finishing, each one is skipped,
        // but the button and progress updates below still run.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (!activity.isFinishing()) {
                if (activity.singleSelectMode) {
                    // In single-select mode, each loaded item confirms the selection instead of
                    // being added to the strip.
                    activity.confirmSelection();
                } else {
                    PickerImage selectedImage = results.get(i);
                    // Added to the strip with an empty label and the EXIF rotation read in the
                    // background.
                    activity.selectedImagesView.addImageAndGetTarget(bitmap, "", selectedImage.getNaturalOrientation(), selectedImage.isVideo(),
                            0);
                }
            }
        }
        activity.showAcceptButton();
        activity.setProgressVisible(false);
        // An empty result, for example when every URI fails, ends with an error toast after the
        // progress indicator is hidden.
        if (bitmaps.size() == 0) {
            AppUtils.showToast(activity, StringRes.photopicker_error_cant_load_images);
        }
    }
}
