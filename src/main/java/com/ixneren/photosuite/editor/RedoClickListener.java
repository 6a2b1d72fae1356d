/*
 * Sends clicks on the redo button to UndoManager.redo2, which steps forward past image states
 * whose bitmaps are missing.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class RedoClickListener implements View.OnClickListener {
    final UndoManager undoManager;

    RedoClickListener(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public void onClick(View view) {
        undoManager.redo2();
    }
}
