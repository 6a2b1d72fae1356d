/*
 * Background thread that, while holding FaceInfoCache's lock, creates the directory at the given
 * path and then sets the cache's initialized flag.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.FileUtils;

class FaceDataWriter extends Thread {
	final String path;

	FaceDataWriter(String f) {
		path = f;
	}

	public void run() {
		synchronized (FaceInfoCache.lock) {
			FileUtils.createDirectory(path, true);
			FaceInfoCache.initialized.set(true);
		}
	}
}
