package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

/**
 * Loads the original "before" image off the main thread, at the edited image's sample size.
 */
class BeforeImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final String path;
    final EditorView editorView;

    BeforeImageLoadTask(EditorView view, String imagePath) {
        this.editorView = view;
        this.path = imagePath;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Logger.info(EditorView.TAG,"Loading before image: " + this.path);

        // A released editor has no image manager to give the sample size, so no image is loaded.
        if (editorView.imageManager == null) {
            return null;
        }

        final int sampleSize = editorView.imageManager.getSampleSize(this.path);
        // Same sample size as the edited image; up to 4 tries when memory is short.
        final Bitmap bitmap = BitmapHelper.loadImage(this.path, sampleSize, 4);

        // A null bitmap is logged with memory statistics as an out-of-memory failure; the editor
        // then runs without a before image.
        if (bitmap == null) {
            MemoryLogger.logMemory();
            LogRegistry.getLogger().logException(new OutOfMemoryError("Failed loading original image path"));
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            editorView.setBeforeImage(bitmap);
        } else {
            Logger.error(EditorView.TAG,"error loading before image: " + this.path);
        }
    }
}
