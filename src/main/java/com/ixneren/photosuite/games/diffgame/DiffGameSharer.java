/*
 * Downloads a level's images through ImageCache into a diffGame folder under the external cache
 * and reports their local paths through ShareListener. Despite the upload wording, the code only
 * downloads. UploadCallback carries the listener and scope to onUploadResult, which passes the
 * first path, and the second only for ALL, to the listener.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.ImageCache;
import com.ixneren.common.android.ImageCache.DownloadResult;
import com.ixneren.photosuite.games.LevelTracker;

import java.util.ArrayList;
import java.util.List;

public class DiffGameSharer {
	
	public enum ImageScope {
		ALL,
		FIRST_IMAGE_ONLY
	}
	
	private final String cacheDir;
	private final Context appContext;
	
	/**
	 * The cache folder is created at construction, so every download from this instance writes
	 * into it.
	 */
	public DiffGameSharer(Context context) {
		this.cacheDir = createCacheDir(context);
		this.appContext = context.getApplicationContext();
	}
	
	public interface ShareListener {
		void onUploaded(String localPath, String httpUrl);
		void onUploadFailed(List<String> urls);
	}	

	/**
	 * FIRST_IMAGE_ONLY requests image 0 and ALL requests images 0 and 1, each resolved to a full
	 * URL by the repository.
	 */
	public void shareGame(DiffGame game, ImageScope mode, ShareListener listener) {
		LevelTracker levelTracker = DiffGameRepository.getInstance(appContext);
		List<String> shareImages = new ArrayList<String>(2);
		if (mode == ImageScope.FIRST_IMAGE_ONLY) {
			shareImages.add(levelTracker.buildUrl(game.getImageUrls()[0]));
		} else if (mode == ImageScope.ALL) {
			shareImages.add(levelTracker.buildUrl(game.getImageUrls()[0]));
			shareImages.add(levelTracker.buildUrl(game.getImageUrls()[1]));
		}
		
		
		ImageCache cache = new ImageCache(appContext.getExternalCacheDir());
		cache.startDownload(appContext, shareImages, cacheDir, 2, 30000, new UploadCallback(this, listener, mode));				
	}

	private String createCacheDir(Context context) {
		String filesDir = context.getExternalCacheDir().getAbsolutePath();
		String cacheDir = FileUtils.joinPath(filesDir, new String[]{"diffGame"});
		FileUtils.createDirectory(cacheDir, false);
		return cacheDir;
	}
	
	/**
	 * Results are read by position, so entry 0 must be the first requested image and entry 1 the
	 * second. A FIRST_IMAGE_ONLY request gets null as its second path.
	 */
	final void onUploadResult(boolean success, ShareListener listener, List<String> failedUrls, List<DownloadResult> downloadResults, ImageScope mode) {
		if (!success) {
			listener.onUploadFailed(failedUrls);
		} else {
			listener.onUploaded(downloadResults.get(0).getLocalPath(), mode == ImageScope.ALL ? downloadResults.get(1).getLocalPath() : null);
		}
	}
}
