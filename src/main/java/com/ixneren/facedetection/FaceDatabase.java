/*
 * Keeps a persistent record of which images contain faces, keyed by the hashCode of the image
 * path. The record takes one of two forms, chosen once by init: a boolean per path, or the list of
 * face rectangles per path. init must run first to fix the mode and the database file under the
 * app's external files directory. getInstance then builds one shared instance that creates only
 * the cache for that mode. Writers and readers synchronize on that instance, and queryFaceImages
 * and scanFolderFaces load the cache on demand and join it with the media store or a folder
 * listing to produce path and rectangle pairs.
 */
package com.ixneren.facedetection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.common.PersistentCache;
import com.ixneren.common.StringUtils;
import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaceDatabase {

    public enum QueryMode {
        ALL,
        FIRST_IMAGE_ONLY
    }

    static final String logTag = "c";

    /**
     * Null until init succeeds; getInstance checks it and isReadyToLoad requires it.
     */
    private static String dbPath;

    /**
     * Each mode has its own file, so switching mode reads a separate database rather than
     * converting the other one.
     */
    public enum DatabaseType{
        DETECT_FACE_EXISTENCE("face.db"),
        SAVE_FACE_RECTS("face_detailed.db");

        private String fileName;

        DatabaseType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Static and set by init, so init must run before the first getInstance; changing it later
     * leaves the instance holding the wrong cache.
     */
    private static DatabaseType mode;
    /**
     * Only the cache that matches mode is created and the other stays null, so every access
     * branches on mode first.
     */
    private PersistentCache<Integer, Boolean> faceExistenceCache;
    private PersistentCache<Integer, List<ImageAreaOfInterest>> faceRectsCache;

    private static FaceDatabase instance;

    private FaceDatabase(String dbPath) {

        if (mode == DatabaseType.DETECT_FACE_EXISTENCE) {
            faceExistenceCache = new PersistentCache<Integer, Boolean>(dbPath);
        } else {
            faceRectsCache = new PersistentCache<Integer, List<ImageAreaOfInterest>>(dbPath);
        }
    }

    /**
     * Creates the instance on the first call with the path init set, and later calls return the
     * same object.
     */
    public static FaceDatabase getInstance() {
        if (instance == null) {
            Logger.checkTrue(dbPath != null, "init must be called before getInstance()");
            instance = new FaceDatabase(dbPath);
        }

        return instance;
    }

    /**
     * Returned as a raw type so callers can call load, save, isOpen and isLoaded on whichever
     * cache the mode selected.
     */
    private PersistentCache activeCache() {
        if (mode == DatabaseType.DETECT_FACE_EXISTENCE) {
            return faceExistenceCache;
        } else {
            return faceRectsCache;
        }
    }

    /**
     * Copies only the four edges of each area into an ImageAreaOfInterest, dropping any extra
     * info, then stores them with putFaces. putFaces locks the same monitor again, which Java
     * allows.
     */
    public void saveFaceAreas(String path, List<ImageAreaOfInterest2> areas2) {
        synchronized (this) {
            List<ImageAreaOfInterest> areas = new ArrayList<>(areas2.size());

            for (ImageAreaOfInterest2 area2 : areas2) {
                areas.add(new ImageAreaOfInterest(area2.getLeft(), area2.getTop(), area2.getRight(),
                        area2.getBottom()));
            }

            putFaces(path, areas);
        }
    }

    public boolean isLoaded() {
        return activeCache().isLoaded();
    }

    public void save() throws IOException {
        activeCache().save();
    }

    /**
     * True only when the cache is not open and init has set a path.
     */
    public boolean isReadyToLoad() {
        return !isOpen() && dbPath != null;
    }

    /**
     * Records the mode even when it returns false. It returns false when there is no external
     * files directory, which leaves dbPath unset so the check in getInstance fails.
     */
    public static boolean init(Context context, DatabaseType mode) {
        Logger.checkTrue(instance == null, "init already called");

        Logger.info(logTag, "Setting DB type: " + mode.name());
        FaceDatabase.mode = mode;
        File extFilesDir = context.getExternalFilesDir(null);
        if (extFilesDir == null) {
            // external storage is not available at the moment
            return false;
        }

        dbPath = FileUtils.joinPath(extFilesDir.getAbsolutePath(), mode.getFileName());
        return true;
    }

    /**
     * Keys are path.hashCode(), so two paths with equal hash codes share one entry. Empty paths
     * are ignored.
     */
    public synchronized void removeFaces(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        if (mode == DatabaseType.DETECT_FACE_EXISTENCE) {
            faceExistenceCache.remove(path.hashCode());
        } else {
            faceRectsCache.remove(path.hashCode());
        }
    }

    /**
     * In existence mode only whether the list is non-empty is kept, so null or an empty list
     * stores false and a one-element list stores true. In rects mode the list itself is stored,
     * null included.
     */
    public synchronized void putFaces(String path, List<ImageAreaOfInterest> faces) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        // whether faces has at least one
        boolean hasFaces = faces != null && faces.size() > 0;

        if (mode == DatabaseType.DETECT_FACE_EXISTENCE) {
            faceExistenceCache.put(path.hashCode(), hasFaces);
        } else {
            faceRectsCache.put(path.hashCode(), faces);
        }


    }

    /**
     * Returns a three-way answer: null when the path has no entry, otherwise whether faces were
     * found. In rects mode a stored empty list gives false.
     */
    public synchronized Boolean hasFaces(String path) {
        int hash = path.hashCode();
        if (mode == DatabaseType.DETECT_FACE_EXISTENCE) {
            return faceExistenceCache.get(hash);
        } else {
            if (faceRectsCache.get(hash) == null) {
                return null;
            } else {
                return faceRectsCache.get(hash).size() > 0;
            }
        }
    }

    /**
     * Without write-storage permission it only logs an error; otherwise FaceDbInitTask runs in the
     * background and this returns at once.
     */
    public static void rebuildDatabase(Context context) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.error(logTag, "No Permission, can't build face database");
            return;
        }
        AppUtils.runInBackground(new FaceDbInitTask(context));
    }

    /**
     * Always returns null in existence mode, because only booleans are stored there.
     */
    public synchronized List<ImageAreaOfInterest> getFaces(String path) {
        if (mode != DatabaseType.DETECT_FACE_EXISTENCE && faceRectsCache != null) {
            int hash = path.hashCode();
            return faceRectsCache.get(hash);
        }
        return null;
    }

    /**
     * If loading the active cache fails, it starts rebuildDatabase and returns without waiting for
     * the rebuild.
     */
    public void loadIfNeeded(final Context context) {
        if (isLoaded()) {
            Logger.info(logTag, "not loading, already loaded.");
        } else {
            if (activeCache().load()) {
                // all good
            } else {
                LogRegistry.getLogger().logMessage("Facedatabase load failed. Rebuilding");
                Logger.info(logTag, "Facedatabase load failed. Rebuilding");
                FaceDatabase.rebuildDatabase(context);
            }
        }
    }

    /**
     * Pairs one path with one face rectangle, so an image with three faces yields three FaceImage
     * objects.
     */
    public static class FaceImage {
        private ImageAreaOfInterest area;
        private String path;

        public FaceImage(String path, ImageAreaOfInterest area) {
            this.area = area;
            this.path = path;
        }

        public ImageAreaOfInterest getArea() {
            return area;
        }

        public String getPath() {
            return path;
        }
    }

    public List<FaceImage> findAllFaces(Context context) {
        return queryFaceImages(context, QueryMode.ALL);
    }

    /**
     * Walks media-store images newest first by DATE_TAKEN and keeps files that still exist on disk
     * and have stored rectangles, adding one FaceImage per rectangle. Results come only in rects
     * mode, since getFaces returns null otherwise. With FIRST_IMAGE_ONLY, done is set inside the
     * face loop, so every face of the first matching image is added before stopping.
     */
    public List<FaceImage> queryFaceImages(Context context, QueryMode queryMode){

        List<FaceImage> faceImages = new ArrayList<>();
        if (!isOpen()) {
            return faceImages;
        }

        if (!isLoaded()) {
            loadIfNeeded(context);
        }

        // Create an array specifying the fields we want to return in the cursor
        String[] projection;

        projection = new String[] { MediaStore.Images.Media.DATA };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");

            if (cursor == null) {
                return faceImages;
            }

            // On an empty cursor this leaves isAfterLast true, so the loop body never runs.
            cursor.moveToFirst();
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            boolean done = false;

            while (!done && !cursor.isAfterLast()) {
                String path = cursor.getString(dataIndex);

                if (path != null && new File(path).exists()) {
                    List<ImageAreaOfInterest> faces = getFaces(path);
                    if (faces != null && faces.size() > 0) {
                        for (ImageAreaOfInterest face : faces) {
                            faceImages.add(new FaceImage(path, face));
                            if (queryMode == QueryMode.FIRST_IMAGE_ONLY) {
                                done = true;
                            }
                        }
                    }
                }
                cursor.moveToNext();

                if (cursor.isAfterLast()) {
                    done = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return faceImages;
    }

    public boolean isOpen() {
        return activeCache().isOpen();
    }

    /**
     * Any exception while listing or reading is logged, and the faces collected up to that point
     * are returned.
     */
    public List<FaceImage> scanFolderFaces(Context context, String folderPath) {

        List<FaceImage> faceImages = new ArrayList<>();
        if (!isOpen()) {
            return faceImages;
        }

        if (!isLoaded()) {
            loadIfNeeded(context);
        }

        try {
            File[] files = FileUtils.listFiles(folderPath, false);

            for (File f : files) {
                String path = f.getPath();

                List<ImageAreaOfInterest> faces = getFaces(path);

                if (faces != null && faces.size() > 0) {
                    for (ImageAreaOfInterest face : faces) {
                        faceImages.add(new FaceImage(path, face));
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(logTag, "Error reading face images.", e);
        }

        return faceImages;
    }
}
