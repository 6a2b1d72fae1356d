package com.ixneren.common.android;

import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards a click on a grid cell to the grid's click listener, together with the item stored in
 * the cell's tag and the cell's first child view.
 */
class SectionClickListener implements View.OnClickListener {
  final SectionedImageGridView grid;

  SectionClickListener(SectionedImageGridView grid) {
    this.grid = grid;
  }

  @Override
  public void onClick(View view) {
    // With no listener set, clicks are dropped before the tag is read.
    if (grid.imageClickListener != null) {
      SectionedImageGridView.GridItem gridItem = (SectionedImageGridView.GridItem) view.getTag();
      if (gridItem != null) {
        // Each cell is expected to be a ViewGroup whose first child is the image passed on to the
        // listener.
        ViewGroup headerView = (ViewGroup) view;
        grid.imageClickListener.onImageClick(gridItem, headerView.getChildAt(0));
      }
    }
  }
}
