package com.ixneren.photobooth.lib;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.RandomStringGenerator;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;

import java.io.File;
import java.io.IOException;

/**
 * Static helpers that copy an outside image into the photobooth faces folder under a root
 * directory that may be unavailable.
 */
public abstract class ExternalFaceImages extends StorageDirs {
    private static final String LOG_TAG = "a";

    private static RandomStringGenerator randomGenerator = new RandomStringGenerator(RandomStringGenerator.CharacterSet.ALPHANUMERIC);

    /**
     * Copies imagePath into the photobooth faces folder and returns the new path, or null when
     * storage is missing or the copy fails.
     */
    public static String saveExternalFaceImage(Context context, String imagePath) {
        if (getRootDir(context) == null) {
            return null;
        }

        String imageTargetPath = null;
        boolean pathAlreadyExists;
        // A random six-character prefix is drawn until no file with that name exists, so an
        // existing sticker is never overwritten.
        do {
            String randomString = randomGenerator.generate(6) + "_";
            String imageFileName = randomString + FileUtils.getFileName(imagePath);
            imageTargetPath = getPhotoboothFacesDir(context) + '/' + imageFileName;
            pathAlreadyExists = new File(imageTargetPath).exists();
        } while (pathAlreadyExists);

        try {
            // The folder is created just before the copy because the name loop only checks whether
            // a file exists.
            FileUtils.createDirectory(getPhotoboothFacesDir(context), true);
            FileUtils.copyFile(imagePath, imageTargetPath);
            return imageTargetPath;
        } catch (IOException e) {
            Logger.error(LOG_TAG, "Failed to save external face image", e);
        }
        return null;
    }

    /**
     * Returns null when the root directory is unavailable, so callers must check before building
     * paths.
     */
    public static String getPhotoboothFacesDir(Context c) {
        String rootDir = getRootDir(c);
        if (rootDir == null) return null;
        return  rootDir + "/photobooth_faces";
    }
}
