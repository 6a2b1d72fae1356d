/*
 * Receives a finished makeup bitmap and makes it the new preview, flagging changes and redrawing;
 * a null result leaves the preview untouched.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;

class BitmapResultCallback implements ProgressListener<Bitmap> {
    final MakeupPlugin owner;

    BitmapResultCallback(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bitmap result) {
        if (result == null) {
            return;
        }
        // Clearing to transparent first keeps the old preview from showing through transparent
        // parts of the result.
        owner.previewBitmap.eraseColor(0);
        owner.previewCanvas.drawBitmap(result, 0, 0, null);
        owner.setHasChanges(true);
        owner.invalidateHost();
    }
}
