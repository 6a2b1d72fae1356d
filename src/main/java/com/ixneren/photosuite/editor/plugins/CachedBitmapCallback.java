/*
 * Forwards a bitmap from a cache lookup to the delegate listener, but only while the host tool is
 * still running. Results that arrive after the host has stopped are logged and dropped.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.Logger;

class CachedBitmapCallback implements ProgressListener<Bitmap> {
	final PhotoTool host;
	final ProgressListener delegate;
	
	CachedBitmapCallback(final PhotoTool host, final ProgressListener delegate) {
		this.host = host;
		this.delegate = delegate;
	}

	@Override
	public void onResult(Bitmap value) {
		// The cache may answer after the tool has begun shutting down, so running is checked on
		// each result.
		if (!host.running) {
			Logger.info(PhotoTool.LOG_TAG, "Got bitmap from cache, but already finishing. ignoring.");
			return;
		}
		
		delegate.onResult(value);
	}

}
