/*
 * Runs on UndoManager2's executor at background priority. It deletes from the manager's
 * bitmapCache the bitmap of each discarded state that is an ImageState or a subclass of it; other
 * states are skipped.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.android.Logger;

import java.util.List;

class BitmapRemovalTask implements Runnable {
  final UndoManager2 manager;
  final List removedStates;

  BitmapRemovalTask(UndoManager2 manager, List removedStates) {
    super();
    this.manager = manager;
    this.removedStates = removedStates;
  }

  @Override
  public void run() {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    Thread.currentThread().setName("removedUnusedBitmaps");
    Logger.flush();
    // The raw list is cast here, so the list must hold only UndoState elements.
    for (UndoState undoState : (List<UndoState>) this.removedStates) {
      if (undoState instanceof ImageState) {
        String bitmapId = ((ImageState) undoState).getBitmapId();
        Logger.info(UndoManager2.LOG_TAG, "Deleting: " + bitmapId);
        manager.bitmapCache.remove(bitmapId);
      }
    }
  }
}
