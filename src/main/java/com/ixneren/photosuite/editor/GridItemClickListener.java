/*
 * Click handler for a single gallery grid cell that passes the clicked view, the cell's position
 * and its image item to the fragment's onItemClick; position and item are fixed at construction,
 * so each cell needs its own instance.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import com.ixneren.common.android.gallerygrid.GalleryRow;

class GridItemClickListener implements View.OnClickListener {
    final GalleryFragment editor;
    final int position;
    final GalleryRow.SelectableImageItem item;

    GridItemClickListener(GalleryFragment editor, int position, GalleryRow.SelectableImageItem item) {
        this.editor = editor;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        editor.onItemClick(view, position, item);
    }
}
