/*
 * Copies a finished bitmap into the draw tool's committed layer, flags unsaved changes and
 * redraws; null results are logged and dropped.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.Logger;

class BitmapResultCallback3 implements ProgressListener<Bitmap> {
	final DrawPlugin owner;
	BitmapResultCallback3(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(Bitmap result) {
		if(result == null) {
			Logger.error(DrawPlugin.TAG, "Got null bitmap");
			return;
		}
		
		// Erase first, since drawBitmap blends and would leave older strokes under transparent
		// pixels.
		owner.committedBitmap.eraseColor(Color.TRANSPARENT);
		owner.committedCanvas.drawBitmap(result, 0, 0, null);
		owner.setHasChanges(true);
		owner.invalidateHost();
	}
}
