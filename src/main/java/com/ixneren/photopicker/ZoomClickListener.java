/*
 * Handles the zoom button of one grid cell by asking the host activity's back handler to zoom into
 * the item.
 */
package com.ixneren.photopicker;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {

  final PhotoPickerFragment fragment;
  final PickerImage item;
  final GridImageView imageView;
  /**
   * All four values are captured when the cell is bound. A reused cell gets a new listener on its
   * next bind.
   */
  final int position;

  ZoomClickListener(PhotoPickerFragment fragment, PickerImage item,
      GridImageView imageView, int position) {
    this.fragment = fragment;
    this.item = item;
    this.imageView = imageView;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    fragment.getPickerActivity().getBackHandler().zoomIn(item, imageView, position);
  }
}
