/*
 * Hands ImageCache's completion back to DiffGameSharer, carrying the listener and image scope
 * fixed when shareGame started so onUploadResult knows how many local paths to report.
 */
package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.android.ImageCache.DownloadListener;
import com.ixneren.common.android.ImageCache.DownloadResult;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer.ImageScope;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer.ShareListener;

import java.util.List;

class UploadCallback implements DownloadListener {
	
	final DiffGameSharer sharer;
	final ShareListener listener;
	
	final ImageScope mode;
	
	UploadCallback(DiffGameSharer sharer, ShareListener listener, ImageScope mode) {
		this.sharer = sharer;
		this.listener = listener;
		this.mode = mode;
	}
	
	/**
	 * Passes the result lists through unchanged in the order the sharer expects.
	 */
	@Override
	public void onDownloadComplete(boolean success, List<DownloadResult> results, List<String> failedUrls) {
		sharer.onUploadResult(success, listener, failedUrls, results, mode);
	}
}
