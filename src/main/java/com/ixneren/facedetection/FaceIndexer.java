/*
 * Turns an image into stored face rectangles. indexImage loads the media-store mini thumbnail for
 * an image id, rotates it by the given orientation and passes it to detectAndStore. detectAndStore
 * runs the detector and saves the result in the face database. Both methods return whether a face
 * was found and log errors instead of rethrowing, so any failure reads as no face.
 */
package com.ixneren.facedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;

import java.util.List;

public class FaceIndexer {
    private static final String logTag = "d";

    /**
     * Requests at most 5 faces in rects-only mode and converts them to coordinates relative to the
     * bitmap's width and height. It saves even an empty list, so an image without faces still gets
     * an entry. A null bitmap stores nothing and returns false.
     */
    public static boolean detectAndStore(Bitmap bitmap, String path, FaceDatabase faceDb, FaceRectsDetector faceRectsDetector) {
        boolean hasFace = false;

        if (bitmap != null) {
            try {
                List<ImageAreaOfInterest2> faceRects = ImageAreaOfInterest2.toRelative(faceRectsDetector.detectFaces(
                        bitmap, 5, FaceRectsDetector.DetectionMode.FACE_RECTS_ONLY),bitmap.getWidth(), bitmap.getHeight());
                faceDb.saveFaceAreas(path, faceRects);
                hasFace = !faceRects.isEmpty();
            }

            catch (Throwable e) {
                Logger.error(logTag, "error: ", e);
            }
        }

        return hasFace;
    }

    public static boolean indexImage(Context context, long imageId, String path, int orientation, FaceDatabase faceDb,
                                     FaceRectsDetector faceRectsDetector) {

        if (context == null) {
            return false;
        }

        boolean hasFace = false;

        try {
            Bitmap bitmap = loadThumbnail(context, imageId);
            if (bitmap != null) {
                // Rotates by orientation degrees before detection, so a thumbnail with orientation
                // 90 is turned upright and its width and height swap.
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
                }

                hasFace = detectAndStore(bitmap, path, faceDb, faceRectsDetector);
            } else {
                Logger.warn(logTag, "could not load thumbnail bitmap: " + imageId + " path: " + path);
            }
        } catch (Throwable e) {
            Logger.error(logTag, "error: ", e);
        }

        return hasFace;
    }

    /**
     * Any error yields null, which indexImage logs as a warning.
     */
    private static Bitmap loadThumbnail(Context context, long imageId) {
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Throwable e) {
            // do nothing
        }

        return bitmap;
    }

}
