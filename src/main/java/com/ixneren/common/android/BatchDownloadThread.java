/*
 * Runs one batch download off the caller's thread and reports the outcome once to a listener. It
 * removes duplicate URLs and stores the shared completed map, failed list and unique set on the
 * ImageCache. Each http URL is satisfied in one of three ways: from a file already in the
 * destination folder, by copying from the cache directory, or by queuing a pooled download task.
 * The thread then waits up to the timeout and builds results in the order of the original list.
 * Non-http URLs count as completed, with the URL itself as the local path.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class BatchDownloadThread extends Thread {
	
	final ImageCache cache;
	final List urls;
	final int concurrency;
	final long timeoutMs;
	final String basePath;
	final Context context;
	final ImageCache.DownloadListener listener;
	
	BatchDownloadThread(ImageCache cache, List urls, int concurrency, long timeoutMs, String basePath,
			Context context, ImageCache.DownloadListener listener) {
		this.cache = cache;
		this.urls = urls;
		this.concurrency = concurrency;
		this.timeoutMs = timeoutMs;
		this.basePath = basePath;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The set drops duplicate URLs, and its iteration order does not follow the input list.
		cache.uniqueUrls = new HashSet(urls);
		
		Logger.info(ImageCache.TAG, "Starting async download. for: " + cache.uniqueUrls.size() + " unique urls. "
				+ " Concurrent: " + concurrency + " timeout: " + TimeFormatter.formatShort(Locale.getDefault(), timeoutMs)
				+ " basePath: " + basePath);
		// Both collections are wrapped as synchronized views so that single calls from the pool
		// threads are serialized; the tasks get this thread object and reach the cache through it.
		cache.completed = Collections.synchronizedMap(new HashMap(cache.uniqueUrls.size()));
		// Every unique URL starts out marked as failed, and each branch that resolves a URL
		// removes it, so whatever is left at the end is what gets reported as failed.
		cache.failed = Collections.synchronizedList(new ArrayList(cache.uniqueUrls));
		
		ExecutorService executorService = Executors.newFixedThreadPool(concurrency);
		
		for (String url : cache.uniqueUrls) {
			if (url.toLowerCase(Locale.ENGLISH).startsWith("http")) {
				if (cache.completed.containsKey(url)) {
					Logger.info(ImageCache.TAG, "Already downloaded " + url);
					continue;
				}
				// The destination name is the absolute hash of the URL plus its extension, so the
				// same URL always maps to the same file.
				final String localPath = ImageCache.buildCachePath(basePath, url);
				if (FileUtils.exists(localPath)) {
					Logger.info(ImageCache.TAG, "File already in place: " + url);
					cache.completed.put(url, localPath);
					cache.failed.remove(url);
					continue;
				}
				try {
					// This returns null when the cache directory could not be created, and it
					// throws on a malformed URL; the catch below absorbs that so the network
					// attempt still runs.
					final String cachedPath = cache.getCachedPath(url);
					if (cachedPath != null && FileUtils.exists(cachedPath)) {
						FileUtils.copyFile(cachedPath,  localPath);
						Logger.info(ImageCache.TAG, "File already in place: " + url);
						cache.completed.put(url, localPath);
						cache.failed.remove(url);
					}
				} catch (Throwable e) {
					LogRegistry.getLogger().logException(e);
					Logger.info(ImageCache.TAG, "Could not copy from cache: " + url, e);
				}
				// This check is repeated so that a successful copy skips the network. Without a
				// connection no task is queued, and the URL stays in failed.
				if (!FileUtils.exists(localPath)) {
					if (NetworkUtils.isNetworkAvailable(context)) {
						executorService.execute(new DownloadRunnable(this, url, localPath));
					}
				}
			}
			else {
				Logger.info(ImageCache.TAG, "Moving non-http URL to completed list: " + url);
				cache.completed.put(url, url);
				cache.failed.remove(url);
			}
		}
		
		// shutdown() lets queued tasks finish but accepts no new ones, and awaitTermination then
		// blocks this thread for at most timeoutMs.
		executorService.shutdown();
		try {
			if(!executorService.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS)) {
				Logger.error(ImageCache.TAG, "Failed to download all URLs in: " + timeoutMs + "ms, shutting down.");
				// shutdownNow() interrupts tasks that are still running; URLs they did not finish
				// remain in failed.
				executorService.shutdownNow();
			}
		} catch (InterruptedException e) {
			Logger.info(ImageCache.TAG, "interrupted: ", e);
		}
		
		
		// This compares counts only. For example, 5 unique URLs with 4 completed entries gives
		// false.
		final boolean allSuccessful = cache.completed.size() == cache.uniqueUrls.size();
		final String status = "completed: allSuccessful? " + allSuccessful + 
				" completed (unique): " + cache.completed.size() + 
				" failed: " + cache.failed.size();
		Logger.info(ImageCache.TAG, status);

		// One result is made for each occurrence in the original list, so [a, a, b] with a and b
		// completed yields three results in that order.
		List<ImageCache.DownloadResult> downloadResults = new ArrayList<>(urls.size());
		for (String url : (List<String>) urls) {
			String localPath = cache.completed.get(url);
			if (localPath == null) {
				continue;
			}
			boolean isHttpUrl = url.toLowerCase(Locale.ENGLISH).startsWith("http");
			ImageCache.DownloadResult result = new ImageCache.DownloadResult(url, localPath, isHttpUrl);
			downloadResults.add(result);
		}
		
		// The listener is called on this background thread, not on the UI thread.
		listener.onDownloadComplete(allSuccessful, downloadResults, cache.failed);

	}
}
