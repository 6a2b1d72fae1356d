package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;

/**
 * Applies a background-loaded undo bitmap to the editor.
 */
class BitmapResultCallback implements ProgressListener<Bitmap> {
    final UndoManager undoManager;

    BitmapResultCallback(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public void onResult(Bitmap resultBitmap) {
        // If the editor is hidden, the result is dropped and the progress indicator stays as it
        // is.
        if (undoManager.editorView.isShown()) {
            undoManager.editorView.hideProgress();
            if (resultBitmap != null) {
                // Sizes are compared before setImageBitmap replaces the current image; only a size
                // change fits the new image to the view.
                boolean isSizeChange = undoManager.editorView.getImageBitmapWidth() != resultBitmap.getWidth() || undoManager.editorView.getImageBitmapHeight() != resultBitmap.getHeight();
                undoManager.editorView.setImageBitmap(resultBitmap);
                if (isSizeChange) {
                    undoManager.editorView.zoomToFit(12);
                }
            }
        }
    }
}
