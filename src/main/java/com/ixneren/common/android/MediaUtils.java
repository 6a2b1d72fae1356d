/*
 * Answers media questions about files: the MIME type from the lowercased extension, whether that
 * type is video, and a video's pixel size read from a decoded frame. Failures in size reading are
 * logged and yield a 0 by 0 point rather than an exception.
 */
package com.ixneren.common.android;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.ixneren.common.FileUtils;

public class MediaUtils {
	private static final String TAG = "Fa";
	
	/**
	 * Returns null when MimeTypeMap knows no type for the extension. Lowercasing makes "CLIP.MP4"
	 * and "clip.mp4" resolve alike.
	 */
	public static String getMimeType(String filename) {
		String ext = FileUtils.getExtension(filename).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}
	
	/**
	 * The size is taken from the bitmap returned by getFrameAtTime, so it reflects the decoded
	 * frame rather than container metadata.
	 */
	public static Point getVideoSize(String fileName) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(fileName);
			Bitmap firstFrame = retriever.getFrameAtTime();
			int height = firstFrame.getHeight();
			int width = firstFrame.getWidth();
			return new Point(width, height);
		} catch (Throwable t) {
			Logger.error(TAG, "can't get video size for: " + fileName);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				Logger.error(TAG, "can't release retriever for: " + fileName);
			}
		}
		return new Point(0, 0);
	}
	
	/**
	 * True only when a type was found and it begins with "video/".
	 */
	public static boolean isVideo(String fileName) {
		String mimeType = getMimeType(fileName);
		return mimeType != null && mimeType.startsWith("video/");
	}
}
