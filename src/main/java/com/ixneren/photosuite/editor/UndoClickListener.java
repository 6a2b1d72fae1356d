/*
 * Sends clicks on the undo button to UndoManager.undo2, which steps back past image states whose
 * bitmaps are missing.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final UndoManager undoManager;

    UndoClickListener(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public void onClick(View view) {
        undoManager.undo2();
    }
}
