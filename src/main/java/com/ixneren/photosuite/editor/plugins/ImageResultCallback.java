/*
 * Receives a loaded bitmap for the CloneTool and replaces its source bitmap with it: clears it to
 * transparent, draws the result at the origin, marks changes and repaints the host. A null result
 * is only logged.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.Logger;

class ImageResultCallback implements ProgressListener<Bitmap> {
	final CloneTool cloneTool;

	ImageResultCallback(CloneTool cloneTool) {
		this.cloneTool = cloneTool;
	}

	public void onResult(Bitmap result) {
		if (result == null) {
			Logger.warn(CloneTool.TAG, "Got null bitmap");
			return;
		}

		this.cloneTool.sourceBitmap.eraseColor(0);
		this.cloneTool.canvas.drawBitmap(result, 0.0f, 0.0f, null);
		this.cloneTool.setHasChanges(true);

		this.cloneTool.invalidateHost();
	}
}
