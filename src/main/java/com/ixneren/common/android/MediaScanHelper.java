package com.ixneren.common.android;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaScanHelper {
	private static final String TAG = "Ea";
	Uri scannedUri;
	Lock lock = new ReentrantLock();
	private Context context;

	private MediaScanHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Requests a media scan of the given path and waits for the scanner to report completion.
	 * If the scanner does not return within the timeout, null is returned.
	 *  
	 * @param context the application's context
	 * @param path the path to scan
	 * @param timeoutMs timeout to wait scanning, in millis
	 * 
	 * @return the Uri that the scanner returned, or null
	 */
	public static Uri scanFile(Context context, String path, long timeoutMs) {
		return new MediaScanHelper(context).doScan(path, timeoutMs);
	}
	
	/**
	 * Blocks the calling thread for up to timeoutMs, so it must not run on a thread the scanner
	 * callback needs.
	 */
	private Uri doScan(String path, long timeoutMs) {
		Condition cond = this.lock.newCondition();
		Logger.info(TAG, "Requesting scan of: " + path);
		long startScan = System.currentTimeMillis();
		// The lock is taken before the scan starts, so the scanner's callback can only signal once
		// the wait below has released it.
		this.lock.lock();
		MediaScannerConnection.scanFile(this.context, new String[]{path}, null, new ScanCompletedListener(this, cond));
		try {
			if (!cond.await(timeoutMs, TimeUnit.MILLISECONDS)) {
				Logger.info(TAG, "MediaScanner did not return within timeout of: " + timeoutMs);
				return null;
			}
			Logger.info(TAG, "scan complete in: " + (System.currentTimeMillis() - startScan) + " uri: " + scannedUri);
		} catch (InterruptedException e) {
			Logger.info(TAG, "MediaScanner interrupted");
			return null;
		} finally {
			this.lock.unlock();
		}
		
		return this.scannedUri;
	}
	
}
