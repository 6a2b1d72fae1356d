/*
 * Persists each image's detected faces with Gson as a JSON file in one cache directory, named
 * after the image id with a .fi suffix. init records the directory and starts a FaceDataWriter.
 * Every other method checks the initialized flag first: save and load throw IOException, and the
 * rest log and return. Reads and writes of file contents are serialized on one static lock.
 */
package com.ixneren.face.manipulation.facedetection;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceInfoCache {

	private static final String TAG = "c";

	private static FaceInfoCache INSTANCE = new FaceInfoCache();
	private static String cacheDir;
	private final Gson gson = new Gson();
	static AtomicBoolean initialized = new AtomicBoolean(false);

	private FaceInfoCache() {
	}

	public static FaceInfoCache getInstance() {
		return INSTANCE;
	}

	private String getFilePath(String imageId) {
		return FileUtils.joinPath(cacheDir, imageId + ".fi");
	}

	public void remove(String imageId) {
		if (!initialized.get()) {
			Logger.error(TAG, "Not initialized, can't remove.");
			return;
		}
		FileUtils.deleteFile(getFilePath(imageId));
	}

	/**
	 * Static, so a read and a write made through this class never interleave on a file; for
	 * example, load cannot see half of a save.
	 */
	static final Object lock = new Object();

	public static void init(String dir) {
		// With a null directory, cacheDir is left unset and no writer is started.
		if (dir == null) {
			Logger.error(TAG, "init called with null, DB will not be available");
			return;
		}

		cacheDir = dir; 

		FaceDataWriter faceDataWriter = new FaceDataWriter(dir);
		faceDataWriter.start();
		
	}

	public void save(String imageId, List<RelativeFaceInformation> faceInformations) throws IOException {
		if (!initialized.get()) {
			throw new IOException("Not initialized");
		}
		// Any JSON or I/O failure removes the file before rethrowing, so contains reports false
		// rather than leaving broken data behind.
		String filePath = getFilePath(imageId);
		try {
			synchronized (lock) {
				FileUtils.writeText(filePath, gson.toJson(faceInformations));
			}
		} catch (JsonParseException e) {
			//couldn't write properly, cleanup
			FileUtils.deleteFile(filePath);
			throw e;
		} catch (IOException e) {
			//couldn't write properly, cleanup
			FileUtils.deleteFile(filePath);
			throw e;
		}
	}

	public List<RelativeFaceInformation> load(String imageId) throws IOException {
		if (!initialized.get()) {
			throw new IOException("Not initialized");
		}
		// A missing file yields null, not an empty list.
		if (!contains(imageId)) {
			return null;
		}
		String filePath = getFilePath(imageId);
		byte[] buffer = new byte[1024];
		try {
			String json;
			synchronized (lock) {
				json = FileUtils.readFileAsString(filePath, buffer);
			}
			// The token supplies the generic list type, so Gson parses the elements as
			// RelativeFaceInformation.
			Type listType = new FaceInfoListToken(this).getType();
			List<RelativeFaceInformation> list;
			list = gson.fromJson(json, listType);

			return list;
		} catch (JsonParseException e) {
			//couldn't read properly, cleanup
			FileUtils.deleteFile(filePath);
			throw e;
		} catch (IOException e) {
			//couldn't read properly, cleanup
			FileUtils.deleteFile(filePath);
			throw e;
		}
	}

	public void cleanup(Context context, List<String> usedIdsInAllTemplates) {
		if (!initialized.get()) {
			Logger.error(TAG, "Not initalized, can't cleanup");
			return;
		}
		File root = new File(cacheDir);
		File[] files = root.listFiles();
		if (files == null) {
			Logger.info(TAG, "root is not a directory?!, aborting.");
			return;
		}

		for (File fileHandle : files) {
			String name = fileHandle.getName();
			String id = FileUtils.getNameWithoutExtension(name);
			// Any file whose name without its extension is not in the kept list is deleted through
			// remove, which adds the .fi suffix back to build the path.
			if (!usedIdsInAllTemplates.contains(id)) {
				Logger.info(TAG, "Removing: " + id);
				remove(id);
			}
		}
	}

	public boolean contains(String imageId) {
		if (!initialized.get()) {
			Logger.error(TAG, "Not initialized, returning false");
			return false;
		}
		return FileUtils.exists(getFilePath(imageId));
	}

}
