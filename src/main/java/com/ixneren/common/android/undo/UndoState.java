/*
 * Marker type with no methods for entries kept in UndoStack; the ImageState classes implement it.
 */
package com.ixneren.common.android.undo;

public interface UndoState {
}
