/*
 * Clears MixPlugin's mix bitmap to transparent and draws the loaded bitmap at its origin, then
 * refreshes the preview and the host; a null result leaves everything unchanged.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;

class BitmapResultCallback2 implements ProgressListener<Bitmap> {

  final MixPlugin owner;

  BitmapResultCallback2(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }

    owner.mixBitmap.eraseColor(0);
    owner.mixCanvas.drawBitmap(bitmap, 0, 0, null);
    owner.redrawPreview();
    owner.invalidateHost();
  }
}
