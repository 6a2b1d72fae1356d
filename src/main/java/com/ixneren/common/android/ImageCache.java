package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a shared images_cache directory, plus per-batch state (failed, completed and unique URLs)
 * that BatchDownloadThread fills in.
 */
public class ImageCache {
	static final String TAG = "Ma";

	private File cacheDir = null;
	List<String> failed;
	Map<String, String> completed;
	Set<String> uniqueUrls;
	
	public static class DownloadResult {
		private String url;
		private String localPath;
		private boolean httpUrl;

		public DownloadResult(String url, String localPath, boolean httpUrl) {
			this.url = url;
			this.localPath = localPath;
			this.httpUrl = httpUrl;
		}

		/**
		 * Gets the full path of the downloaded image.
		 */
		public String getLocalPath() {
			return localPath;
		}

		/**
		 * Gets the url of the image.
		 */
		public String getUrl() {
			return url;
		}

		public boolean isHttpUrl() {
			return httpUrl;
		}
	}
	
	public interface DownloadListener {
		public void onDownloadComplete(boolean allSuccessful, List<DownloadResult> completed, List<String> failed);
	}
	
	/**
	 * @param cacheDir
	 *            - the dir of the app's cache. it will create a subdir of
	 *            cacheDir
	 */
	public ImageCache(File cacheDir) {
		// If the directory cannot be created, cacheDir stays null and getCachedPath returns null
		// for every URL.
		try {
			String imagesCachePath = FileUtils.joinPath(cacheDir.getAbsolutePath(), "images_cache/");
			FileUtils.createDirectory(imagesCachePath, true);
			this.cacheDir = new File(imagesCachePath);
		} catch (Throwable t) {
			LogRegistry.getLogger().logException(t);
		}
	}

	/**
	 * Makes a background request to download a list of urls to a local folder.
	 * Notifies when completed (successful or failed).
	 * 
	 * @param urls
	 * @param concurrency
	 * @param timeoutMs
	 * @param destinationFolder
	 * @param context . The android context
	 * @param listener
	 */
	public void startDownload(Context context, List<String> urls, String destinationFolder, int concurrency, long timeoutMs, ImageCache.DownloadListener listener) {
		BatchDownloadThread batchDownloadThread = new BatchDownloadThread(this, urls, concurrency, timeoutMs, destinationFolder, context, listener);
		batchDownloadThread.start();
	}
	
	final String getCachedPath(String url) throws MalformedURLException {
		if (cacheDir == null) {
			return null;
		}
		URL u = new URL(url);
		String pathTokens = u.getPath();
		// The name is built from the absolute value of the URL's hashCode plus the last path
		// segment, so different URLs with the same hash and file name map to the same file.
		final String hashtag = String.valueOf(Math.abs(u.hashCode())) + "_" + FileUtils.getFileName(pathTokens);
		return FileUtils.joinPath(cacheDir.getAbsolutePath(), hashtag);
	}
	

	public static String buildCachePath(String destinationFolder, String url) {
		final String extension = FileUtils.getExtension(url);
		// Destination name is the absolute value of the string hash plus its extension, e.g.
		// "...a.png" becomes "<hash>.png"; without an extension no dot is added.
		final String filename = String.valueOf(Math.abs(url.hashCode())) + (extension.isEmpty() ? "" : ("."+extension));
		return FileUtils.joinPath(destinationFolder, filename);
    } 
}
