/*
 * Builds a new photobooth template from the image the user picked. In the background it loads a
 * downsampled, EXIF-rotated bitmap, detects faces, sorts them by size and stores one rectangle per
 * face. On the main thread it adds the template to the activity's lists, refreshes the template
 * list and selects the new entry, or else shows a face detection error toast. The template passes
 * from the background step to the main thread through addedTemplate, which is set only when
 * detection succeeds.
 */
package com.ixneren.photobooth.lib;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.face.manipulation.facedetection.FaceDetectionException;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.photosuite.editor.BitmapLoader;

class AddTemplateTask extends AsyncTask<Void, Void, Boolean> {
	final PhotoboothActivity activity;
	private PhotoboothTemplate addedTemplate;
	
	AddTemplateTask(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		//scale to avoid consuming huge amount of memory.
		int sampleSize = BitmapLoader.computeSampleSize(activity.getApplicationContext(), activity.pickedImagePath);
		Bitmap templateBitmap = BitmapHelper.loadImage(activity.pickedImagePath, sampleSize, 2);
		int orientation = ImageSizeCache.getExifRotation(activity.pickedImagePath);
		if (orientation != 0) {
			templateBitmap = BitmapHelper.rotate(templateBitmap, orientation);
		}
		String filename = FileUtils.getFileName(activity.pickedImagePath);
		
		try {
			// A failed load becomes an exception here, so the generic catch below logs it and the
			// task returns false.
			if (templateBitmap == null) {
				throw new IllegalStateException(PhotoboothActivity.TAG + ": templateBitmap is null");
			}
			
			MultipleFaceInformation multipleFaceInformation = activity.faceDetector.detectFaces(templateBitmap, 3);
			// Sorting before the template is built fixes which face gets which slot index in the
			// loop below.
			multipleFaceInformation.sortByFaceSize();
			PhotoboothTemplate template = new PhotoboothTemplate(filename, multipleFaceInformation);
			// i follows the sorted list order, so slot i gets the rectangle of the i-th face after
			// sorting.
			int i=0;
			for (FaceInformation faceInformation: template.getMultipleFaceInformation().getFaceInformationList()) {
				RectF faceRect = PhotoboothActivity.getFaceRect(faceInformation);
				template.setFaceRect(i, faceRect);
				i++;
			}
			
			addedTemplate = template;
			
			
		} catch (FaceDetectionException e) {
			return false;
		} catch (Exception e) {
			LogRegistry.getLogger().logException(e);
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// If the activity was destroyed while the task ran, no views or lists are touched.
		if (AppUtils.isActivityDestroyed(activity)) {
			return;
		}
		activity.hideProgress();
		// A success with a null templateList still takes the error toast branch.
		if (success && activity.templateList != null) {
			// The template goes to the front of both templateList and templateItems.
			activity.templateList.add(addedTemplate);
			activity.templateItems.add(0, new PhotoboothActivity.TemplateItem(activity.pickedImagePath, activity.pickedImagePath));
			activity.resourceTemplateCount++;
			Logger.info(PhotoboothActivity.TAG, "Added new template");
			activity.templateRecycler.getAdapter().notifyDataSetChanged();
			activity.selectedTemplatePosition = -1; //to reselect it like clicked.
			activity.selectTemplate(1);
		} else {
			AppUtils.showToast(activity, StringResources.error_detecting_face);
		}
	}	
}
