/*
 * Runs a flood-fill selection for MixPlugin on a background thread. The overlay bitmap is drawn at
 * half scale into strokeBitmap and filled from the touched point. Every mix pixel whose matching
 * stroke pixel is still 0 after the fill is then set to opaque black. Back on the UI thread, the
 * task resets the host's secondary toolbar. If the plugin is still running, it also pushes
 * mixBitmap as an undo state and redraws.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Color;
import android.os.AsyncTask;

import com.ixneren.common.android.FloodFill;

class ProcessMaskTask extends AsyncTask<Void, Void, Void> {

  final MixPlugin owner;
  final int brushSize;
  final int centerX;
  final int centerY;

  ProcessMaskTask(MixPlugin owner, int brushSize, int centerX, int centerY) {
    this.owner = owner;
    this.brushSize = brushSize;
    this.centerX = centerX;
    this.centerY = centerY;
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (!owner.isRunning()) {
      return null;
    }

    // Drawing at half scale means the touch point must be halved too, as fill does below.
    owner.scaleMatrix.reset();
    owner.scaleMatrix.postScale(.5f, .5f);
    owner.strokeCanvas.drawBitmap(owner.overlayBitmap, owner.scaleMatrix, owner.overlayPaint);

    FloodFill ff = new FloodFill(owner.strokeBitmap, brushSize, Color.TRANSPARENT);
    // The tolerance grows with strength. For example, strength 30 gives 5 + 10 = 15.
    ff.setTolerance((int)(5 + owner.strength / 3.0f));
    ff.fill(centerX / 2, centerY / 2);
    int bw = owner.strokeBitmap.getWidth();
    int bh = owner.strokeBitmap.getHeight();

    int size = bw * bh;
    // The pixel buffers are reused while the stroke bitmap size stays the same. mixBitmap is read
    // with that same width and height, so it must be at least that large.
    if (owner.maskPixels == null || owner.maskPixels.length != size) {
      owner.maskPixels = new int[size];
      owner.mixPixels = new int[size];
    }
    owner.strokeBitmap.getPixels(owner.maskPixels, 0, bw, 0, 0, bw, bh);
    owner.mixBitmap.getPixels(owner.mixPixels, 0, bw, 0, 0, bw, bh);

    for (int i = 0; i < size; i++) {
      if (owner.maskPixels[i] == 0) {
        owner.mixPixels[i] = Color.BLACK;
      }
    }

    owner.mixBitmap.setPixels(owner.mixPixels, 0, bw, 0, 0, bw, bh);

    // The stroke bitmap is cleared so its next user starts empty.
    owner.strokeBitmap.eraseColor(0);

    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    // With no host the plugin has been detached, so nothing is touched.
    if (owner.getHost() == null) {
      return;
    }
    owner.getHost().resetSecondaryToolbar();

    // The toolbar is reset even if the plugin has stopped. The undo push and redraw happen only
    // while it is running.
    if (!owner.isRunning()) {
      return;
    }

    owner.pushBitmapState(owner.mixBitmap);
    owner.setHasChanges(true);

    owner.redrawPreview();
    owner.invalidateHost();
  }
}
