/*
 * Loads the stock photobooth template pack and performs a face swap on a template bitmap. The
 * template list is read as custom-image content from the custom-images directory, using the pack
 * name "stock_photobooth" and a remote base URL from string resources, and is then parsed from
 * JSON. The remote URL and download check use the same base and pack name. The swap pairs the
 * first stored face image with the template's first face, extracts a face from each, and blends
 * the user's face into the template bitmap.
 */
package com.ixneren.photobooth.lib;

import android.content.Context;
import android.graphics.Bitmap;

import app.face.reshape.FaceReshaper;

import com.google.gson.JsonParseException;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.face.manipulation.facedetection.FaceDetectionEngine;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.photopicker.CustomImages;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class PhotoboothTemplateLoader {
    private static final String logTag = "G";

    /**
     * Returns null in two cases: when the pack content cannot be read, or when its JSON fails to
     * parse. A parse failure is also logged and reported to the registry logger.
     */
    public static PhotoboothTemplateList loadTemplateList(Context context) {
        String readCustomImages = CustomImages.readCustomImages(context, context.getString(StringResources.photobooth_remote_url_base), StorageDirs.getCustomImagesDir(context), "stock_photobooth");
        if (readCustomImages == null) {
            return null;
        }
        try {
            return PhotoboothTemplateList.fromJson(readCustomImages);
        } catch (JSONException e) {
            Logger.error(logTag, "Failed to load json file:", e);
            LogRegistry.getLogger().logException(e);
            return null;
        }
    }

    /**
     * Built from the same URL base and pack name as loadTemplateList, so both refer to the same
     * pack.
     */
    public static String buildRemoteUrl(Context context) {
        return CustomImages.getCustomImagesPath(context.getString(StringResources.photobooth_remote_url_base), "stock_photobooth");
    }

    /**
     * Only checks whether the pack exists in the custom-images directory; nothing is read or
     * parsed here.
     */
    public static boolean hasStockPack(Context context) {
        return CustomImages.isDownloaded(context, StorageDirs.getCustomImagesDir(context), "stock_photobooth");
    }

    // Puts the first stored face into the first face of the template image.
    public static Bitmap swapFaces(Context context, PhotoboothTemplate template, Bitmap bitmap) {
        // Only the first stored image is requested. A null or empty result skips the swap, and the
        // input bitmap is returned as is.
        List<FaceDatabase.FaceImage> faceImages = FaceDatabase.getInstance()
                .queryFaceImages(context, FaceDatabase.QueryMode.FIRST_IMAGE_ONLY);
        if (faceImages != null && !faceImages.isEmpty()) {
            MultipleFaceInformation multipleFaceInformation = template.getMultipleFaceInformation();
            FaceDetectionEngine engine = FaceDetectionManager.getEngine();
            if (faceImages.isEmpty()) {
                return bitmap;
            }
            Logger.info(logTag, "detecting face info on template image");
            // Only the template's first face is used. An empty face list makes get(0) throw
            // IndexOutOfBoundsException, which the catch below does not handle.
            FaceInformation information = (FaceInformation) multipleFaceInformation.getFaceInformationList().get(0);
            FaceReshaper.FaceBitmap templateFace = FaceReshaper.extractNormalizedFace(bitmap, information, engine);
            FaceDatabase.FaceImage faceImage = faceImages.get(0);
            String path = faceImage.getPath();
            try {
                // Detection can fail with an I/O or JSON error. Each is logged, and the
                // unmodified bitmap is returned.
                FaceReshaper.FaceBitmap userFace = FaceReshaper.detectFaceFromFile(path, faceImage, engine, context);
                Logger.info(logTag, "Swaping faces");
                // If either face extraction or the template face information is null, the swap is
                // skipped and the original bitmap is returned.
                if (templateFace != null && information != null && userFace != null) {
                    // The swap result replaces the local reference and becomes the method's return
                    // value.
                    bitmap = FaceReshaper.swapFace(templateFace, information, bitmap, userFace);
                }
            } catch (JsonParseException | IOException e) {
                LogRegistry.getLogger().logException(e);
            }
        }
        return bitmap;
    }
}
