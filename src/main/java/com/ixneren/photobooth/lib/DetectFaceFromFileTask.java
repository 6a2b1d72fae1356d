/*
 * Loads the image at the activity's external path in the background, finds faces in it, and puts
 * the widest one at the front of the activity's face list. If the stored faces were not loaded
 * yet, it also adds them from the face database. This happens under the same lock and isReady flag
 * that InitFacesTask uses. When face removal is enabled, a separate low-priority thread saves the
 * image. A false result (unreadable file, no faces, I/O error) makes the main thread show the
 * no-face dialog.
 */
package com.ixneren.photobooth.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetectorHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class DetectFaceFromFileTask extends AsyncTask<Void, Void, Boolean> {
	final PhotoboothActivity activity;
	
	DetectFaceFromFileTask(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		String filePath = activity.externalImagePath;
		
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null) {
				return false;
			}
			int rotation = ImageSizeCache.getExifRotation(filePath);
			// The rotation in degrees is applied before detection.
			if (rotation != 0) {
				bitmap = BitmapHelper.rotate(bitmap, rotation);
			}
			
			List<ImageAreaOfInterest2> faceRects = FaceRectsDetectorHolder.getDetector(activity)
				.detectFaces(bitmap, 3, FaceRectsDetector.DetectionMode.SUPPORT_FOLLOWUP_IN_REGION_FACE_LANDMARKS_DETECTION);
			
			// Rectangles are made relative to the rotated bitmap's width and height before one of
			// them is stored with the file path.
			List<ImageAreaOfInterest2> normalizedFaceRects = ImageAreaOfInterest2.toRelative(faceRects, bitmap.getWidth(), bitmap.getHeight());
			
			if (normalizedFaceRects.isEmpty()) {
				return false;
			}
			
			//take only the biggest face
			Collections.sort(normalizedFaceRects, new FaceWidthComparator(this));

			// The comparator sorts by descending width, so index 0 is the widest face; for
			// example, widths 0.2 and 0.5 sort as 0.5, 0.2.
			ImageAreaOfInterest largestFaceRect = normalizedFaceRects.get(0);

			FaceDatabase.FaceImage f = new FaceDatabase.FaceImage(filePath, largestFaceRect);
			// Inserting at index 0 shifts every earlier entry up by one; onPostExecute adjusts the
			// selected indices for this.
			activity.faceList.add(0, f);
			
			// InitFacesTask checks isReady under this same lock, so once one task has set isReady
			// the other adds no stored faces. isReady stays false when the database is empty, so a
			// later load can try again.
			synchronized (activity.faceList) {
				if (!activity.isReady) {
					FaceDatabase faceDatabase = FaceDatabase.getInstance();
					List<FaceDatabase.FaceImage> allFaces = faceDatabase.findAllFaces(activity);
					if (!allFaces.isEmpty()) {
						activity.faceList.addAll(allFaces);
						activity.isReady = true;
					}
				}
			}
			
			// The thread is started before the result is returned, so onPostExecute does not wait
			// for the save.
			if (activity.faceRemovalEnabled) {
				SaveAndDetectThread detectThread = new SaveAndDetectThread(this, "DetectFaceInExternalImage", bitmap, filePath);
				detectThread.start();
			}
			
		} catch (IOException e) {
			Logger.debug(PhotoboothActivity.TAG, "error: ", e);
			return false;
		}
		return true;
	} 
	
	@Override
	protected void onPostExecute(Boolean success) {
		// Skip all view work if the activity was destroyed while the task ran.
		if (AppUtils.isActivityDestroyed(activity)) {
			return;
		}
		// Progress, the face list and the button position are refreshed on both success and
		// failure.
		activity.hideProgress();
		activity.faceRecycler.getAdapter().notifyDataSetChanged();
		activity.fabHelper.updatePosition();
		
		if (success) {
			Logger.info(PhotoboothActivity.TAG, "Swapping with face from camera");
			// update indices
			for (int i = 0; i < activity.selectedFaceIndices.size(); i++) {
				if (i == activity.selectedFaceSlot) {
					activity.selectedFaceIndices.set(i, 1);
				} else {
					activity.selectedFaceIndices.set(i, activity.selectedFaceIndices.get(i) + 1);
				}
			}

			activity.updateMainImage();
			activity.refreshSelectionState();
			activity.faceRecycler.smoothScrollToPosition(0);
		} else {
			// Any false result from the background step ends here, whatever the cause.
			activity.showNoFaceDialog();
		}
		
	}
}
