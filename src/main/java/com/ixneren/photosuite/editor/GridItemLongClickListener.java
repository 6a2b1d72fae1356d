/*
 * Long-press handler for a single gallery grid cell that passes the view, the cell's position and
 * its image item to the fragment's onItemLongClick.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import com.ixneren.common.android.gallerygrid.GalleryRow;

class GridItemLongClickListener implements View.OnLongClickListener {
    final GalleryFragment editor;
    final int position;
    final GalleryRow.SelectableImageItem item;

    GridItemLongClickListener(GalleryFragment editor, int position, GalleryRow.SelectableImageItem item) {
        this.editor = editor;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        editor.onItemLongClick(view, position, item);
        // Returning true consumes the long press, so no ordinary click follows it for the same
        // touch.
        return true;
    }
}
