/*
 * Supplies BaseBitmapCache with a sample size for each file path by delegating to
 * BitmapLoader.computeSampleSize with the undo manager's context.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.common.android.bitmapio.BaseBitmapCache;

class StateSizeResolver implements BaseBitmapCache.SizeCalculator {
    final UndoManager undoManager;

    StateSizeResolver(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public int computeSize(String imageFilePath) {
        return BitmapLoader.computeSampleSize(undoManager.context, imageFilePath);
    }
}
