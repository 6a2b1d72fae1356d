/*
 * Writes a thumbnail for a path from a bitmap on a background-priority thread; nothing is reported
 * back to the caller.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

final class BitmapSaveThread extends Thread {
    final Context context;
    final String path;
    final Bitmap bitmap;

    /**
     * No thread name is passed, so Thread's default name is used.
     */
    BitmapSaveThread(Context context, String path, Bitmap bitmap) {
        this.context = context;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DocumentStorage.saveThumbnail(context, path, bitmap);
    }
}
