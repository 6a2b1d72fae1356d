/*
 * Checks every downloaded file once the image cache finishes, then hands the usable local paths
 * back as the activity's result and closes it. Each success entry is validated by kind: videos
 * must yield a thumbnail, files fetched over HTTP must decode as a bitmap, and other files must
 * report valid image dimensions. An entry that fails is moved from the success list into the
 * failed list and clears the all flag, so the result step sees only valid files.
 */
package com.ixneren.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.ImageCache;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaUtils;
import com.ixneren.photopicker.resources.StringRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DownloadCompleteCallback implements ImageCache.DownloadListener {
    final PhotoPickerActivity activity;

    DownloadCompleteCallback(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete(boolean all, List<ImageCache.DownloadResult> success, List<String> failed) {
        Logger.info(PhotoPickerActivity.TAG, "all? " + all + " success: " + success.size() + " failed: " + failed.size());
        // An explicit iterator is used so that invalid entries can be removed from the success
        // list while it is being walked.
        for (Iterator<ImageCache.DownloadResult> itr = success.iterator(); itr.hasNext(); ) {
            ImageCache.DownloadResult result = itr.next();
            boolean isHttp;
            String localPath = result.getLocalPath();
            boolean ok = true;
            isHttp = result.isHttpUrl();
            boolean isVideo = MediaUtils.isVideo(localPath);
            if (isVideo) {
                // Building a micro thumbnail only tests that the video can be read; the bitmap
                // itself is discarded.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                if (bitmap == null) {
                    ok = false;
                }
            } else if (isHttp) {
                // The decoded bitmap only serves as a readability test; when it fails, the
                // downloaded copy is also deleted from disk.
                Bitmap bitmap = BitmapHelper.loadImage(localPath, 16, 1);
                if (bitmap == null) {
                    ok = false;
                    FileUtils.deleteFile(localPath);
                }
            } else {
                // Non-HTTP images are checked by reading their dimensions alone, and a failing
                // file is left in place.
                if (BitmapHelper.getImageDimensions(localPath).equals(BitmapHelper.INVALID_SIZE)) {
                    ok = false;
                }
            }
            // One bad file turns the outcome into a partial success: for example, three downloads
            // with one unreadable give two paths in the result plus a warning toast.
            if (!ok) {
                LogRegistry.getLogger()
                        .logException(new IllegalStateException("Downloaded URL is not a legal " + (isVideo ? "video" : "image") + " file: " + localPath));
                itr.remove();
                failed.add(localPath);
                all = false;
            }
        }
        if (!success.isEmpty()) {
            Intent intent = new Intent();
            ArrayList<String> paths = new ArrayList<String>(success.size());
            for (ImageCache.DownloadResult result : success) {
                paths.add(result.getLocalPath());
            }
            // The intent carries the surviving local paths under the images extra, in the order of
            // the success list.
            intent.putStringArrayListExtra("images", paths);
            if (!all) {
                activity.showErrorToast(StringRes.photopicker_warning_some_images_could_not_be_loaded);
            }
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // When nothing usable is left, the picker reports cancellation with an error toast and
            // no intent.
            activity.showErrorToast(StringRes.photopicker_error_cant_load_images);
            activity.setResult(Activity.RESULT_CANCELED);
        }

        // The activity closes in every case, after the result has been set.
        activity.finish();
    }
}
