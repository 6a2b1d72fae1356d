/*
 * Puts new states on an UndoStack and hands the redo entries that the push discards to a
 * BitmapRemovalTask. That task runs on the supplied executor and deletes their bitmaps from the
 * shared cache.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.android.bitmapio.BaseBitmapCache;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UndoManager2 {
  /**
   * Log tag read by BitmapRemovalTask.
   */
  static final String LOG_TAG = "b";
  /**
   * Package-private so that BitmapRemovalTask can remove entries from it.
   */
  BaseBitmapCache bitmapCache;
  private ExecutorService executor;
  private UndoStack undoStack;

  public UndoManager2(UndoStack stack, BaseBitmapCache cache, ExecutorService executor) {
    super();
    this.executor = Executors.newSingleThreadExecutor();
    this.undoStack = stack;
    this.bitmapCache = cache;
    this.executor = executor;
  }

  public UndoStack getUndoStack() {
    return this.undoStack;
  }

  /**
   * Null states are ignored, so nothing is pushed and no task is scheduled.
   */
  public void pushState(UndoState state) {
    if (state == null) {
      return;
    }
    // saveState returns the redo entries it dropped, which may be an empty list. A task is
    // submitted either way.
    List<UndoState> removedStates = this.undoStack.saveState(state);
    scheduleRemoval(removedStates);
  }

  private void scheduleRemoval(List<UndoState> removedStates) {
    executor.submit(new BitmapRemovalTask(this, removedStates));
  }
}
