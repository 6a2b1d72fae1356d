/*
 * Saves a bitmap to a path on a background-priority thread and hands the saved path, or null, to
 * an optional callback; the path's cache entry is dropped only after a successful save.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

import com.ixneren.common.ProgressListener;

final class BitmapSaveCallbackThread extends Thread {
    final Context context;
    final String path;
    final Bitmap bitmap;
    final ProgressListener<String> callback;

    BitmapSaveCallbackThread(String threadName, Context context, String path, Bitmap bitmap, ProgressListener<String> callback) {
        super(threadName);
        this.context = context;
        this.path = path;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String savedPath = DocumentStorage.saveImage(context, path, bitmap);
        if (savedPath != null) {
            DocumentStorage.bitmapCache.remove(path);
        }
        // The callback runs on this worker thread, not the UI thread, and gets null when the save
        // failed.
        if (callback != null) {
            callback.onResult(savedPath);
        }
    }
}
