/*
 * On the main thread, creates a SearchTask, stores it where cancelSearch finds it, and runs it on
 * the thread pool with the URL and headers.
 */
package com.ixneren.common.android.net;

import android.os.AsyncTask;

class SearchStarter implements Runnable {
	final ImageSearchController controller;
	final String[] urls;

	SearchStarter(ImageSearchController controller, String[] urls) {
		this.controller = controller;
		this.urls = urls;
	}

	@Override
	public void run() {
		controller.searchTask = controller.new SearchTask();
		controller.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
	}
}
