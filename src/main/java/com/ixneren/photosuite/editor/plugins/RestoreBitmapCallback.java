/*
 * Receives an asynchronously loaded undo bitmap and repaints the reshape tool's working bitmap
 * with it.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;

class RestoreBitmapCallback implements ProgressListener<Bitmap> {
    final ReshapePlugin plugin;
    
    RestoreBitmapCallback(ReshapePlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void onResult(Bitmap value) {
        // A null result leaves the working bitmap as it was.
        if (value == null) return;
        
        // Clearing to transparent first ensures transparent parts of the loaded bitmap don't show
        // older edits.
        plugin.bitmap.eraseColor(0);
        plugin.canvas.drawBitmap(value, 0, 0, null);
        plugin.setHasChanges(true);
        plugin.invalidateHost();
    }
}
