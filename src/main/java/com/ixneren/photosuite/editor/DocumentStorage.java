/*
 * Static helpers that lay out and manage per-document storage under the root directory from
 * StorageDirs. Each document lives in a "doc_" plus id folder holding its definition text file
 * def2, thumbnails, a saved image, a mix subfolder and video variants. Saving def2 or image.rbf
 * first keeps the previous file as a ".1" backup. loadDocument falls back to that backup when the
 * current def2 yields no document, and moves it back into place. Most getters return null when the
 * root directory is unavailable, and callers pass that null along.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.startup.AppSettings;
import app.startup.FeatureFlags;
import app.common.startup.R;
import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.RandomStringGenerator;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.android.media.model.Frame;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.model.DocumentJson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DocumentStorage extends StorageDirs {
    private static final String TAG = "B";
    /**
     * Shared by getDocumentDir and listDocumentIds. A folder counts as a document only if its name
     * starts with this prefix, and the id is the rest of the name.
     */
    private static String documentPrefix = "doc_";
    /**
     * Keyed by image id; saveImageAsync puts the bitmap here before starting the save thread, so
     * getCachedBitmap can return it by id.
     */
    static final Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Joins the document folder and a file name, e.g. id "a1b2c3" and "thumb.png" give
     * "<root>/doc_a1b2c3/thumb.png". Returns null when no root directory is available.
     */
    public static String getFileInDocument(Context context, String id, String file) {
        String path = getDocumentDir(context, id);
        return path == null ? null : path + "/" + file;
    }

    public static String getOrCreateDocumentDir(Context context, String documentId) {
        String dirPath = getDocumentDir(context, documentId);
        if (dirPath == null) {
            return null;
        } else {
            File dir = new File(dirPath);
            // mkdir creates only the last path level, so the root must already exist. The .nomedia
            // marker is added only when the folder is created here.
            if (!dir.exists()) {
                dir.mkdir();
                createNoMediaFile(dir);
            }

            return dirPath;
        }
    }

    /**
     * Removes the whole document folder through FileUtils.deleteFile. It does nothing when the
     * root is unavailable.
     */
    public static void deleteDocument(Context context, String documentId) {
        String dirPath = getDocumentDir(context, documentId);
        if (dirPath == null) {
            return;
        }

        FileUtils.deleteFile(dirPath);
    }

    /**
     * Synchronized on the class, so two saves, or a save and getEditedImagePath, don't interleave
     * on the same def2 file. Failures are logged, not thrown.
     */
    public static synchronized void saveDocument(Context context, String id, String text) {
        String dir = getOrCreateDocumentDir(context, id);
        if (dir == null) {
            LogRegistry.getLogger().logException(new IllegalStateException("Failed to create path for document:" + id));
            return;
        }

        BufferedWriter writer = null;
        try {
            String def2Path = dir + "/def2";
            // Before overwriting, the current def2 is copied to def2.1, with any older backup
            // deleted first, so loadDocument can fall back to it. A failed backup is only logged,
            // and the write still goes ahead.
            if (FileUtils.exists(def2Path)) {
                try {
                    String backupPath = getBackupPath(def2Path);
                    FileUtils.deleteFile(backupPath);
                    FileUtils.copyFile(def2Path, backupPath);
                } catch (Exception ex) {
                    Logger.info(TAG, "Failed to keep a backup, ignoring.", ex);
                }
            }
            // FileWriter truncates def2 before writing, which is why the backup copy has to happen
            // first.
            writer = new BufferedWriter(new FileWriter(def2Path));
            writer.write(text);
            writer.flush();
        } catch (IOException ex) {
            Logger.info(TAG, "Error:", ex);
            LogRegistry.getLogger().logException(ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * True when the document folder exists, even if it has no def2 file; listDocumentIds applies
     * the stricter def2 check.
     */
    public static boolean documentExists(Context context, String documentId) {
        String dirPath = getDocumentDir(context, documentId);
        return dirPath == null ? false : (new File(dirPath)).exists();
    }

    public static String getVideosDir(Context context) {
        String packsDir = getPacksDir(context);
        return packsDir != null ? FileUtils.joinPath(packsDir, new String[]{"videos"}) : null;
    }

    /**
     * Unlike the packs getters, this one creates its folder before returning it.
     */
    public static String getPhotoboothDir(Context context) {
        String rootDir = StorageDirs.getRootDir(context);
        if (rootDir != null) {
            String photoboothDir = FileUtils.joinPath(rootDir, new String[]{"photobooth"});
            FileUtils.createDirectory(photoboothDir, true);
            return photoboothDir;
        }

        return null;
    }

    /**
     * documentPath is used as the base file name: "abc" gives "<packs>/videos/abc.mp4".
     */
    public static String getVideoFile(Context context, String documentPath) {
        return FileUtils.joinPath(getVideosDir(context), new String[]{documentPath + ".mp4"});
    }

    /**
     * Loads and parses the whole document just to read the edited image path, and shares the class
     * lock with saveDocument.
     */
    public static synchronized String getEditedImagePath(Context context, String documentId) {
        Document doc = loadDocument(context, documentId);
        return doc != null ? doc.getEditedImagePath() : null;
    }

    public static String getLargeThumbPath(Context context, String documentId) {
        return getFileInDocument(context, documentId, "thumb_large.png");
    }

    /**
     * Returns null when the document folder is missing or the read fails. Passing true to
     * getMixDir creates the mix folder as a side effect of loading.
     */
    public static String loadMixBackgroundPath(Context context, String documentId) {
        if (!documentExists(context, documentId)) {
            return null;
        }

        String backgroundFile = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_background_path.txt"});
        try {
            return FileUtils.readTextFile(backgroundFile);
        } catch (IOException ex) {
            Logger.info(TAG, ex.getMessage());
            LogRegistry.getLogger().logException(ex);
            return null;
        }
    }

    /**
     * An unreadable drawing file gives null instead of an exception; the mix folder is created if
     * missing.
     */
    public static Bitmap loadMixDrawing(Context context, String documentId) {
        String drawingPath = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_drawing.rbf"});
        try {
            return BitmapFile.loadBitmap(drawingPath);
        } catch (IOException ex) {
            Logger.error(TAG, "Error loading mix restore drawing layer image from: " + drawingPath);
            return null;
        }
    }

    public static Bitmap loadMixPatch(Context context, String documentId) {
        String patchPath = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_patch.rbf"});
        try {
            return BitmapFile.loadBitmap(patchPath);
        } catch (IOException ex) {
            Logger.error(TAG, "Error loading mix restore patch image from: " + patchPath);
            return null;
        }
    }

    /**
     * The base of every per-document path: "<root>/doc_<id>". Returns null when StorageDirs has no
     * root directory.
     */
    public static String getDocumentDir(Context context, String documentId) {
        String rootDir = StorageDirs.getRootDir(context);
        if (rootDir == null) {
            return null;
        } else {
            return rootDir + "/" + documentPrefix + documentId;
        }
    }

    public static String getThumbPath(Context context, String documentId) {
        return getFileInDocument(context, documentId, "thumb.png");
    }

    public static String getUndoBitmapsDir(Context context, String documentId) {
        return FileUtils.joinPath(getDocumentDir(context, documentId), new String[]{"undo_bitmaps"});
    }

    /**
     * Checks only that def2 exists, not that it parses.
     */
    public static boolean hasDef2File(Context context, String documentId) {
        String def2Path = getDef2Path(context, documentId);
        return def2Path == null ? false : (new File(def2Path)).exists();
    }

    public static boolean hasLargeThumb(Context context, String documentId) {
        String thumbPath = getLargeThumbPath(context, documentId);
        return thumbPath == null ? false : (new File(thumbPath)).exists();
    }

    public static boolean hasThumb(Context context, String documentId) {
        String thumbPath = getThumbPath(context, documentId);
        return thumbPath == null ? false : (new File(thumbPath)).exists();
    }

    /**
     * Tries def2 first and, if that yields no document, def2.1. When the backup parses, it is
     * moved over def2, and the edited image's ".1" copy kept by saveImage is moved back as well,
     * so the folder returns to the last state that loaded. If neither file parses, null is
     * returned and the failure is logged.
     */
    public static Document loadDocument(Context context, String documentId) {
        Document doc = loadDocumentOfType(context, documentId, DocumentFileType.CURRENT);
        if (doc == null) {
            doc = loadDocumentOfType(context, documentId, DocumentFileType.BACKUP);
            if (doc != null) {
                // The backup loaded, so the current file is corrupted: restore the backup over it
                String def2Path = getDocumentDir(context, documentId);
                if (def2Path != null) {
                    def2Path += "/def2";
                    if (FileUtils.exists(def2Path)) {
                        // The tail of the broken file is read before the move overwrites it, so
                        // the log shows how the bad file ended.
                        String errorMessage = readFileTail(def2Path);
                        try {
                            FileUtils.moveFile(getBackupPath(def2Path), def2Path);
                        } catch (IOException ex) {
                            Logger.info(TAG, ex.getMessage(), ex);
                            LogRegistry.getLogger().logException(ex);
                        }

                        Exception exception = new Exception("Deleted corrupted document file. end of file: " + errorMessage);
                        Logger.info(TAG, exception.getMessage(), exception);
                        LogRegistry.getLogger().logException(exception);
                    }
                }

                // The image path comes from the restored document, and its backup is moved back
                // only if one exists.
                String editedImage = doc.getEditedImagePath();
                String editedImageBackup = getBackupPath(editedImage);
                if (FileUtils.exists(editedImageBackup)) {
                    try {
                        FileUtils.moveFile(editedImageBackup, editedImage);
                    } catch (Exception ex) {
                        Logger.info(TAG, ex.getMessage(), ex);
                        LogRegistry.getLogger().logException(ex);
                    }
                }
            } else {
                LogRegistry.getLogger().logException(new IllegalStateException("Couldn't load document even from backup file"));
            }
        }
        return doc;
    }

    /**
     * .nomedia tells the Android media scanner to skip the folder. An existing marker is left as
     * it is, and a failed create is only logged.
     */
    public static void createNoMediaFile(File dir) {
        File noMedia = new File(dir, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException ex) {
                LogRegistry.getLogger().logMessage(TAG + ":createNoMediaFile:" + ex.getMessage());
            }
        }
    }

    public static String getSoundsDir(Context context) {
        String packsDir = getPacksDir(context);
        return packsDir != null ? FileUtils.joinPath(packsDir, new String[]{"sounds"}) : null;
    }

    /**
     * Creates <external files>/tmp but not the random eight-character subfolder whose path it
     * returns; createRandomTempDir also creates that subfolder.
     */
    public static String createTempDir(Context context) {
        String random = RandomStringGenerator.randomString(RandomStringGenerator.CharacterSet.ALPHANUMERIC, 8);
        String baseDir = context.getExternalFilesDir(null).getAbsolutePath();
        String tmpDir = FileUtils.joinPath(baseDir, new String[]{"tmp"});
        FileUtils.createDirectory(tmpDir, true);
        return FileUtils.joinPath(tmpDir, new String[]{random});
    }

    /**
     * Backup naming used by every save and restore here: "def2" becomes "def2.1" and "image.rbf"
     * becomes "image.rbf.1". Only one backup generation is kept.
     */
    private static String getBackupPath(String originalPath) {
        return originalPath + ".1";
    }

    public static String newDocumentId(Context context) {
        // Returns an unused random six-character document id. It loops until no directory exists
        // for the id.
        RandomStringGenerator gen = new RandomStringGenerator(RandomStringGenerator.CharacterSet.ALPHANUMERIC);
        String documentId;
        do {
            // With no root directory, documentExists is false, so the first generated id is
            // returned.
            documentId = gen.generate(6);
        } while (documentExists(context, documentId));

        return documentId;
    }

    public static String getDemoPhotoPath(Context context, String photo) {
        String demoPhotosDir = getDemoPhotosDir(context);
        return FileUtils.joinPath(demoPhotosDir, new String[]{photo + ".jpg"});
    }

    public static void saveMixDrawing(Context context, String documentId, Bitmap bitmap) {
        // A null bitmap is ignored, leaving any earlier drawing file in place.
        if (bitmap == null) {
            return;
        }

        String outPath = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_drawing.rbf"});

        try {
            BitmapFile.saveBitmap(outPath, bitmap);
        } catch (IOException ex) {
            LogRegistry.getLogger().logMessage(ex.getMessage());
            Logger.error(TAG, "Error saving mix restore drawing layer image to: " + outPath);
        }
    }

    /**
     * Overwrites mix_background_path.txt. Its modification time is what cleanupStaleMix uses to
     * age out the mix folder.
     */
    public static void saveMixBackgroundPath(Context context, String documentId, String backgroundPath) {
        String outPath = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_background_path.txt"});
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(outPath));
            writer.write(backgroundPath);
            writer.flush();
        } catch (IOException ex) {
            Logger.error(TAG, ex.getMessage(), ex);
            LogRegistry.getLogger().logException(ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The four suffixes cover every combination getVariantPath can produce, so deleteVariants
     * removes all of them without reading the current settings.
     */
    private static String[] getMixVariantPaths(Context context, String documentId, String variant) {
        return new String[]{buildVariantPath(context, documentId, variant, "00"), buildVariantPath(context, documentId, variant, "01"), buildVariantPath(context, documentId, variant, "10"), buildVariantPath(context, documentId, variant, "11")};
    }

    public static String getDef2Path(Context context, String documentId) {
        return getFileInDocument(context, documentId, "def2");
    }

    public static String createRandomTempDir(Context context) {
        String random = RandomStringGenerator.randomString(RandomStringGenerator.CharacterSet.ALPHANUMERIC, 8);
        String baseDir = context.getExternalFilesDir(null).getAbsolutePath();
        String tmpDir = FileUtils.joinPath(baseDir, new String[]{"tmp"});
        String randomDir = FileUtils.joinPath(tmpDir, new String[]{random});
        FileUtils.createDirectory(randomDir, true);
        return randomDir;
    }

    /**
     * Returns ids of document folders that contain a def2 file, newest folder first. An
     * unavailable root, or a listing where listFiles returns null, gives an empty list.
     */
    public static List<String> listDocumentIds(Context context) {
        List<String> docIds = new ArrayList<>();
        String rootDir = StorageDirs.getRootDir(context);
        if (rootDir != null) {
            File[] files = new File(rootDir).listFiles();
            if (files == null) {
                return docIds;
            }

            ArrayList<File> docDirs = new ArrayList<>();
            for (File file : files) {
                // Only directories whose name starts with the prefix count; loose files and other
                // folders under the root are skipped.
                if (file.getName().startsWith(documentPrefix) && file.isDirectory()) {
                    docDirs.add(file);
                }
            }

            // Sorting happens before the def2 filter, so the surviving ids stay in newest-first
            // order.
            Collections.sort(docDirs, new DocumentDirComparator());
            for (File docDir : docDirs) {
                // Strips the prefix: "doc_a1b2c3" gives "a1b2c3".
                String documentId = docDir.getName().substring(documentPrefix.length());
                String def2Path = getDef2Path(context, documentId);
                if (new File(def2Path).exists()) {
                    docIds.add(documentId);
                }
            }
        }

        return docIds;
    }

    /**
     * Reads def2 or def2.1 depending on fileType and parses it with DocumentJson. Every failure
     * path logs and returns null: a missing folder, null text, or any exception while reading or
     * parsing. That null is what lets loadDocument try the backup.
     */
    private static Document loadDocumentOfType(Context context, String documentId, DocumentFileType fileType) {
        if (!documentExists(context, documentId)) {
            LogRegistry.getLogger().logMessage(documentId + " doesn't exist. File Type: " + fileType);
            return null;
        } else {
            String def2Path = getDocumentDir(context, documentId);
            if (def2Path == null) {
                LogRegistry.getLogger().logMessage(documentId + " path is null. File Type: " + fileType);
                return null;
            } else {
                try {
                    def2Path += "/def2";
                    String fileData = FileUtils.readTextFile(fileType == DocumentFileType.BACKUP ? getBackupPath(def2Path) : def2Path);
                    if (fileData == null) {
                        LogRegistry.getLogger().logMessage(documentId + " serialization returned null. File Type: " + fileType);
                        return null;
                    }
                    return DocumentJson.fromJson(fileData);
                } catch (Exception ex) {
                    Logger.info(TAG, "Error: ", ex);
                    LogRegistry.getLogger().logException(ex);
                    return null;
                }
            }
        }
    }

    // Returns the last 100 characters of the file, for error reports
    private static String readFileTail(String filePath) {
        String tail;
        try {
            tail = FileUtils.readTextFile(filePath);
            if (tail != null) {
                int tailLen = tail.length();
                // Example: a 250-character file keeps characters 150 through 249. Shorter text is
                // returned whole, and null stays null.
                if (tailLen > 100) {
                    tail = tail.substring(tailLen - 100);
                }
            }
        } catch (Exception ex) {
            tail = "failed to read file.";
        }
        return tail;
    }

    /**
     * Writes a square thumb.png of gallery_thumbnail_size pixels, then broadcasts that the
     * thumbnail changed. With a null bitmap the thumbnail is plain black.
     */
    public static void saveThumbnail(Context context, String id, Bitmap bitmap) {
        int size = (int) context.getResources().getDimension(R.dimen.gallery_thumbnail_size);
        Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // -16777216 is 0xFF000000, opaque black, which stays visible where no bitmap is drawn.
        thumb.eraseColor(-16777216);
        Canvas canvas = new Canvas(thumb);
        if (bitmap != null) {
            // Center-crop the source bitmap into the square thumbnail
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            // Moves the bitmap centre to the origin, scales so the shorter side equals size, then
            // moves it to the thumbnail centre, cropping the longer side. Example: 400x300 into
            // 200 gives a scale of 200/300 ≈ 0.667, so the image becomes about 267x200 and roughly
            // 33 pixels are cut from each side.
            matrix.postTranslate((float) (-bitmap.getWidth() / 2), (float) (-bitmap.getHeight() / 2));
            float scale = (float) size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((float) (thumb.getWidth() / 2), (float) (thumb.getHeight() / 2));
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        String docDir = getOrCreateDocumentDir(context, id);
        if (docDir == null) {
            return;
        }

        try {
            FileOutputStream out = new FileOutputStream(docDir + "/thumb.png");
            // PNG is lossless, so the quality value 90 has no effect here.
            thumb.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The broadcast goes out only after the file is closed; an I/O error skips it.
            context.sendBroadcast(new Intent("com.ixneren.faceeditor.thumbnailchanged"));
        } catch (IOException e) {
            Logger.error(TAG, "Error saving thumbnail in: " + docDir);
        }
    }

    /**
     * Counts through a full listing, so only folders with a def2 file are included.
     */
    public static int countDocuments(Context context) {
        return listDocumentIds(context).size();
    }

    public static String getPacksDir(Context context) {
        String rootDir = StorageDirs.getRootDir(context);
        return rootDir != null ? FileUtils.joinPath(rootDir, new String[]{"packs"}) : null;
    }

    public static void saveMixPatch(Context context, String documentId, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        String outPath = FileUtils.joinPath(getMixDir(context, documentId, true), new String[]{"mix_patch.rbf"});

        try {
            BitmapFile.saveBitmap(outPath, bitmap);
        } catch (IOException ex) {
            LogRegistry.getLogger().logMessage(ex.getMessage());
            Logger.error(TAG, "Error saving mix restore patch image to: " + outPath);
        }
    }

    /**
     * Picks one of four files by a two-digit suffix. The first digit is "0" only when the tutorial
     * flag is on and HD media has been removed, else "1". The second digit is "1" while the
     * heavy-effects tutorial has not been shown, else "0". Example: flag on, HD removed and
     * tutorial already shown gives "00".
     */
    public static String getVariantPath(Context context, String documentId, String variant) {
        AppSettings settings = AppSettings.getInstance(context);
        // Two-digit suffix built from the current settings flags
        String ext = (FeatureFlags.isTutorialEnabled() && settings.isHdMediaRemoved()) ? "0" : "1";
        ext += (!settings.isHeavyEffectsTutorialShown()) ? "1" : "0";
        return buildVariantPath(context, documentId, variant, ext);
    }

    public static String getFramesDir(Context context) {
        String packsDir = getPacksDir(context);
        return packsDir != null ? FileUtils.joinPath(packsDir, new String[]{"frames"}) : null;
    }

    /**
     * The bitmap is cached before BitmapSaveCallbackThread starts, so getCachedBitmap can return
     * it at once; progressListener is passed to that thread.
     */
    public static void saveImageAsync(Context context, String imageId, Bitmap bitmap, ProgressListener<String> progressListener) {
        bitmapCache.put(imageId, bitmap);
        new BitmapSaveCallbackThread("SaveImageThread", context, imageId, bitmap, progressListener).start();
    }

    public static void saveImageInBackground(Context context, String imageId, Bitmap bitmap) {
        new BitmapSaveThread(context, imageId, bitmap).start();
    }

    /**
     * Writes image.rbf synchronously and returns its path. Returns null for a null bitmap, a
     * missing root or an I/O error.
     */
    public static String saveImage(Context context, String imageId, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        String docDir = getOrCreateDocumentDir(context, imageId);
        if (docDir == null) {
            return null;
        }

        try {
            PerfTimer timer = PerfTimer.start("save");
            String filePath = docDir + "/image.rbf";
            // The previous image is moved, not copied, to image.rbf.1, which loadDocument can move
            // back when it falls back to the backup def2.
            if (FileUtils.exists(filePath)) {
                FileUtils.moveFile(filePath, getBackupPath(filePath));
            }

            BitmapFile.saveBitmap(filePath, bitmap);
            timer.stop();
            Logger.info(TAG, timer.toString());
            return filePath;
        } catch (IOException ex) {
            LogRegistry.getLogger().logMessage(TAG + ":saveImage:" + ex.getMessage());
            Logger.error(TAG, "Error saving image to: " + docDir);
            return null;
        }
    }

    public static String getDemoPhotosDir(Context context) {
        String packsDir = getPacksDir(context);
        return packsDir != null ? FileUtils.joinPath(packsDir, new String[]{"demo_photos"}) : null;
    }

    /**
     * Same naming with an empty suffix; deleteVariants removes this base file along with the four
     * suffixed ones.
     */
    public static String getBaseVariantPath(Context context, String documentId, String variant) {
        return buildVariantPath(context, documentId, variant, "");
    }

    /**
     * Nothing is removed when no background-path file exists. Passing false keeps getMixDir from
     * creating the folder just to check it.
     */
    static void cleanupStaleMix(Context context, String documentId) {
        String mixDir = getMixDir(context, documentId, false);
        String backgroundPathFile = FileUtils.joinPath(mixDir, new String[]{"mix_background_path.txt"});
        if (!FileUtils.exists(backgroundPathFile)) {
            return;
        }

        // Mix data older than three hours is deleted
        long thresholdMillis = 3L * 3600L * 1000L;
        // Example: with now at 20,000,000 ms the cutoff is 9,200,000 ms, so a file last modified
        // at 9,000,000 ms is older and the mix folder is deleted.
        long oldestTime = System.currentTimeMillis() - thresholdMillis;
        File backgroundFile = new File(backgroundPathFile);
        if (backgroundFile.lastModified() < oldestTime) {
            FileUtils.deleteFile(mixDir);
        }
    }

    public static Bitmap getCachedBitmap(String imageId) {
        return bitmapCache.get(imageId);
    }

    /**
     * Frame images sit directly in the frames pack folder, under the file name of the frame's
     * image URI.
     */
    public static String getFrameImagePath(Context context, Frame frame) {
        return FileUtils.joinPath(getFramesDir(context), new String[]{frame.getImageUri().getName()});
    }

    /**
     * With createIfMissing true the folder is made on demand, which is why loaders and savers pass
     * true and cleanupStaleMix passes false.
     */
    private static String getMixDir(Context context, String documentId, boolean createIfMissing) {
        String docDir = getDocumentDir(context, documentId);
        String mixDir = FileUtils.joinPath(docDir, new String[]{"mix"});
        if (createIfMissing && !FileUtils.exists(mixDir)) {
            FileUtils.createDirectory(mixDir, false);
        }

        return mixDir;
    }

    private static String buildVariantPath(Context context, String documentId, String variant, String suffix) {
        // Example: documentId "ab12cd", variant "v" and suffix "01" give
        // "<root>/doc_v/ab12cdv01.mp4".
        return getFileInDocument(context, variant, documentId + variant + suffix + ".mp4");
    }

    /**
     * Removes the unsuffixed file and all four suffixed files built by getMixVariantPaths.
     */
    public static void deleteVariants(Context context, String documentId, String variant) {
        FileUtils.deleteFile(getBaseVariantPath(context, documentId, variant));
        FileUtils.deleteFiles(getMixVariantPaths(context, documentId, variant));
    }

    /**
     * Selects which file loadDocumentOfType reads: CURRENT is def2, BACKUP is def2.1.
     */
    private enum DocumentFileType {
        CURRENT,
        BACKUP
    }

    /**
     * Orders document directories newest first, by last modification time.
     */
    static class DocumentDirComparator implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            // The arguments are reversed so later modification times sort first. Long.compare
            // avoids the overflow that subtracting the times could hit.
            return Long.compare(b.lastModified(), a.lastModified());
        }
    }
}
