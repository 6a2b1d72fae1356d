/*
 * Receives the media scanner's completion callback for one MediaScanHelper request. Under the
 * helper's lock it stores the returned Uri in scannedUri and signals the condition that doScan
 * waits on.
 */
package com.ixneren.common.android;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.locks.Condition;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final MediaScanHelper owner;
	final Condition condition;

	ScanCompletedListener(MediaScanHelper owner, Condition cond) {
		this.owner = owner;
		this.condition = cond;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Condition.signal requires holding the lock that created the condition. Holding it also
		// makes the write to scannedUri visible to the thread that wakes from await.
		owner.lock.lock();
		owner.scannedUri = uri;
		condition.signal();
		owner.lock.unlock();
	}
	
}
