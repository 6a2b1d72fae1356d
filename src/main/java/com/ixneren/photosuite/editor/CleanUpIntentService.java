/*
 * Performs housekeeping on the app's external files directory. An alarm broadcast reaches
 * AlarmReceiver, which starts the service while holding a wake lock; onHandleIntent runs
 * runCleanUp on the service's worker thread and then releases the lock. runCleanUp checks storage
 * and write permission, then goes through these stages in order: it fixes or removes broken
 * documents, deletes old zip files, cleans stale mix data and compresses undo caches. It then
 * purges old tmp and camera files, reinstalls missing content packs and runs queued pending
 * runnables. The zip, mix, undo and tmp stages catch their own errors, so a failure there does not
 * stop later stages.
 */
package com.ixneren.photosuite.editor;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.WakefulBroadcastReceiver;

import app.content.unlock.ContentPackManager;
import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.android.DiskCache;
import com.ixneren.photosuite.editor.gallery.PendingRunnables;
import com.ixneren.photosuite.editor.model.Document;

import java.io.File;

public class CleanUpIntentService extends IntentService{
    private static final String logTag = "CleanUpIntentService";

    /**
     * startWakefulService holds a wake lock that stays held until completeWakefulIntent is called
     * at the end of onHandleIntent.
     */
    public static class AlarmReceiver extends WakefulBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent schedulerIntent = new Intent(context, CleanUpIntentService.class);

            try{
                startWakefulService(context, schedulerIntent);
            } catch (SecurityException e) {
                Logger.error(logTag, e.toString(), e);
            }
        }
    }

    public CleanUpIntentService() {
        // The name is used for the IntentService worker thread.
        super("CleanUpIntentService");
    }

    /**
     * Runs synchronously on the caller's thread, so it can also be called directly without going
     * through the service.
     */
    public static void runCleanUp(Context context) {
        LogSink logSink = LogRegistry.getLogger();

        // Without available external storage or write permission, nothing on disk is touched.
        if (!AppUtils.isExternalStorageAvailable(context)) {
            Logger.error(logTag, "Aborting cleanup, external storage not available.");
            return;
        }

        if(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            Logger.info(logTag, "No storage permission, aborting cleanup.");
            return;
        }

        LogRegistry.getLogger().logMessage("Started clean up task");

        PerfTimer timer  = PerfTimer.start("clean up");

        DocumentStorage.createNoMediaFile(context.getExternalFilesDir(null));


        //basic fixes
        for (String documentId: DocumentStorage.listDocumentIds(context)) {
            // A document directory lacking a def file is deleted wholesale; one that has it only
            // gets a thumbnail if that is missing.
            if (!DocumentStorage.hasDef2File(context, documentId)) {
                // delete the directory
                String msg = "Deleting directory without a def file: "+ documentId;
                Logger.warn(logTag, msg);
                logSink.logMessage(msg);
                DocumentStorage.deleteDocument(context, documentId);
            } else {
                if (!DocumentStorage.hasThumb(context, documentId)) {
                    try {
                        // An in-memory cached bitmap is preferred; only if that is null is the
                        // edited image decoded from disk.
                        Bitmap thumb = DocumentStorage.getCachedBitmap(documentId);
                        if (thumb==null) {
                            thumb = BitmapFile.loadBitmap(DocumentStorage.getEditedImagePath(context, documentId));
                        }

                        String msg = "Generating missing thumbnail: "+documentId;
                        Logger.warn(logTag, msg);
                        logSink.logMessage(msg);
                        DocumentStorage.saveThumbnail(context, documentId, thumb);
                    } catch (Throwable t){
                        Logger.error(logTag, "Error creating thumbnail", t);
                        logSink.logException(t);
                    }
                }
            }
        }

        //delete left-over zip files
        try {
            File extPath = context.getExternalFilesDir(null);
            if(extPath != null) {
                String[] files = extPath.list(new ZipFileFilter());
                for (String zipFileName : files) {
                    File zipFile = new File(extPath, zipFileName);
                    // Files modified within the last 15 minutes (900,000 ms) are kept: a zip
                    // touched 10 minutes ago survives, one from 20 minutes ago is deleted.
                    if (System.currentTimeMillis() - zipFile.lastModified() < 15 * 60 * 1000) {
                        Logger.warn(logTag, "Not deleting left-over zip file, its too new: " + zipFileName);
                    } else {
                        Logger.warn(logTag, "Deleting left-over zip file: " + zipFileName);
                        zipFile.delete();
                    }
                }
            }
        } catch (Throwable t) {
            Logger.error(logTag, "error deleting zip files: ", t);
        }
        //get rid of stale mix data
        for (String documentId: DocumentStorage.listDocumentIds(context)) {
            try {
                Document doc = DocumentStorage.loadDocument(context, documentId);
                // A null load result marks the document unreadable, so it is removed; loadable
                // ones only have stale mix data cleaned.
                if(doc == null){
                    Logger.warn(logTag, "Deleting un-loadable document: "+ documentId);
                    DocumentStorage.deleteDocument(context, documentId);
                } else {
                    DocumentStorage.cleanupStaleMix(context, documentId);
                }
            }catch (Throwable t){
                Logger.error(logTag, "Error in cleanup ", t);
            }
        }

        //compress Undo bitmaps
        for (String documentId: DocumentStorage.listDocumentIds(context)) {
            String undoBitmapsDir = DocumentStorage.getUndoBitmapsDir(context, documentId);

            try {
                // Each document's undo bitmap directory is opened as a DiskCache and compressed; a
                // failure is logged for that document and the loop continues.
                DiskCache cache = new DiskCache(undoBitmapsDir);
                cache.compressAll();
            } catch (Throwable t){
                Logger.error(logTag, "failed compressing disk storage: "+undoBitmapsDir, t);
            }
        }


        try {
            String tmpPath = FileUtils.joinPath(context.getExternalFilesDir(null).getAbsolutePath(), "tmp");

            // One cutoff, an hour back (3,600,000 ms), is shared by the tmp and camera cleanup.
            long sixtyMinutesAgo = System.currentTimeMillis() - 60 * 60 * 1000;
            deleteStaleFiles(tmpPath, sixtyMinutesAgo);
            deleteOldCameraFiles(context.getExternalFilesDir(null).getAbsolutePath(), sixtyMinutesAgo);
        } catch (Throwable t) {
            Logger.error(logTag, "Error deleting unused plugin undo stack files: ", t);
        }

        // Runs after all file cleanup and before the runnables queued in PendingRunnables.
        ContentPackManager.getInstance().getInstaller().reinstallMissingPacks(context);

        // Queued runnables run here on this thread, in list order.
        for(Runnable runnable: PendingRunnables.getRunnables()){
            runnable.run();
        }

        timer.stop();
        Logger.info(logTag, timer.toString());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        CleanUpIntentService.runCleanUp(getApplicationContext());

        // The intent can be null when the system restarts the service; only a real intent carries
        // a wake lock to release.
        if(intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Only top-level regular files are checked, and only those named with the camera_ prefix and
     * modified before the cutoff are deleted; subdirectories are not entered.
     */
    private static void deleteOldCameraFiles(String dirString, long cutoffTime) {
        // delete camera files older than cutoffTime
        File dir = new File(dirString);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    if (file.lastModified() < cutoffTime) {
                        String fileName = file.getName();
                        if (fileName.startsWith("camera_")) {
                            Logger.info(logTag, "Deleting old camera file: " + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * The alarm action is the package name plus .CLEANUP_ALARM, so it differs per application
     * package.
     */
    public static String getCleanUpAction(Context context){
        return AppUtils.getPackageName(context) + ".CLEANUP_ALARM";
    }

    /**
     * The directory passed in is never deleted itself, only its stale files and emptied
     * subdirectories.
     */
    private static void deleteStaleFiles(String dirString, long cutoffTime) {
        File dir = new File(dirString);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file: files) {
                if (!file.isDirectory()) {
                    if (file.lastModified() < cutoffTime) {
                        Logger.info(logTag, "Deleting stale file: "+file.getAbsolutePath());
                        file.delete();
                    }
                }
                // A subdirectory is first cleared of stale files recursively; File.delete then
                // only succeeds if nothing newer was left inside.
                if (file.isDirectory()) {
                    deleteStaleFiles(file.getAbsolutePath(), cutoffTime);
                    file.delete();
                }
            }
        }
    }
}
