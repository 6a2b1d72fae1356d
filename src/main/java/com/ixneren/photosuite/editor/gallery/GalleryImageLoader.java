/*
 * Loads up to 32 recent photos from the device media store on a background thread and hands them
 * to a callback on the main thread. doInBackground walks images newest first and sorts each into a
 * face, camera-folder or other list. onPostExecute joins the lists in that order and calls the
 * callback unless the activity is destroyed. The first argument to execute names a bucket whose
 * images are dropped, except that images in the "Camera" bucket are still kept. Face sorting
 * happens only when detectFaces is set, and then only for paths the face database has already
 * indexed.
 */
package com.ixneren.photosuite.editor.gallery;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.facedetection.FaceDatabase;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageLoader extends AsyncTask<String, Void, Void> {
	private static final String TAG = "l";
	private Activity activity;
	private boolean detectFaces;

	public static class GalleryImage {
		public static enum ImageSource {
			Face, Camera, Other
		};

		private long mediaId;
		private String path;
		private int orientation;
		private ImageSource source = ImageSource.Other;

		public GalleryImage(long mediaId, String path) {
			this.mediaId = mediaId;
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		public int getOrientation() {
			return orientation;
		}

		public ImageSource getSource() {
			return source;
		}

		@Override
		public boolean equals(Object o) {
			GalleryImage other = (GalleryImage) o;

			return mediaId == other.mediaId && orientation == other.orientation && source == other.source && path.equals(other.path);
		}

		public long getMediaId() {
			return mediaId;
		}

		private void setSource(ImageSource source) {
			this.source = source;
		}
	}

	public interface LoadCallback {
		void onImagesLoaded(List<GalleryImage> images);
	}

	private LoadCallback callback;
	/**
	 * Cap on the images kept across all three lists together; rows dropped for the excluded bucket
	 * do not count toward it.
	 */
	private int maxCount = 32;
	private List<GalleryImage> faceImages = new ArrayList<GalleryImage>();
	private List<GalleryImage> cameraImages = new ArrayList<GalleryImage>();
	private List<GalleryImage> otherImages = new ArrayList<GalleryImage>();

	public GalleryImageLoader(Activity activity, boolean detectFaces, LoadCallback callback) {
		this.activity = activity;
		this.detectFaces = detectFaces;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(String... params) {
		// The face data is loaded here, off the main thread and before any row is checked, so that
		// isFaceImage can query it.
		if (detectFaces) {
			if (!FaceDatabase.getInstance().isLoaded()) {
				FaceDatabase.getInstance().loadIfNeeded(activity);
			}
		}
		
		String excludeFolder = params[0];
		Cursor c = null;
		try {
			String[] columns = new String[] { BaseColumns._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.ORIENTATION };
			c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "datetaken desc");

			if (c != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// never runs and the callback gets an empty list.
				c.moveToFirst();

				int idIdx = c.getColumnIndexOrThrow(BaseColumns._ID);
				int dataIdx = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				int orientationIdx = c.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
				int bucketIdx = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

				// The loop stops at 32 kept images, at the last row, or on cancellation. For
				// example, with 40 rows of which 10 are in the excluded bucket, all 40 rows are
				// read and 30 images are kept.
				while ((faceImages.size() + cameraImages.size() + otherImages.size()) < maxCount && !c.isAfterLast() && !isCancelled()) {
					long mediaId = c.getLong(idIdx);
					String path = c.getString(dataIdx);
					String bucketName = c.isNull(bucketIdx) ? "" : c.getString(bucketIdx);
					GalleryImage galleryImage = new GalleryImage(mediaId, path);
					galleryImage.orientation = c.getInt(orientationIdx);
					// The face test runs first, so a face photo in the Camera bucket is listed as
					// Face. A face photo in the excluded bucket falls through to the camera test
					// instead.
					if (isFaceImage(path) && !bucketName.equalsIgnoreCase(excludeFolder)) {
						galleryImage.setSource(GalleryImage.ImageSource.Face);
						faceImages.add(galleryImage);
					} else if (bucketName.equalsIgnoreCase("Camera")) {
						galleryImage.setSource(GalleryImage.ImageSource.Camera);
						cameraImages.add(galleryImage);
					} else if (!bucketName.equalsIgnoreCase(excludeFolder)) {
						galleryImage.setSource(GalleryImage.ImageSource.Other);
						otherImages.add(galleryImage);
					}
					c.moveToNext();
				}
			} else {
				LogRegistry.getLogger().logException(new Exception("Cursor returned null"));
			}
		} catch (IllegalArgumentException e) {
			Logger.error(TAG, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return null;
	}

	private boolean isFaceImage(String path) {
		if (!detectFaces) {
			return false;
		}
		Boolean hasFaces = FaceDatabase.getInstance().hasFaces(path);
		if (hasFaces == null) {
			return false; // not indexed yet: treated as having no faces
		}
		return hasFaces;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Nothing is delivered once the activity is destroyed.
		if (AppUtils.isActivityDestroyed(activity)) {
			return;
		}
		// Appending to faceImages gives the final order: face, then camera, then other, each still
		// newest first.
		faceImages.addAll(cameraImages);
		faceImages.addAll(otherImages);

		callback.onImagesLoaded(faceImages);
	}
}
