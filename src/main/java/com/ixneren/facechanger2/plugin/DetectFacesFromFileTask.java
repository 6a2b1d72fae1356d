/*
 * Detects faces in the image at the editor's imagePath on a background thread, keeps only the
 * widest one and inserts it at the front of the editor's detectedFaces list. Back on the UI
 * thread, it refreshes the palette and then either starts a single-face preview or shows an error
 * toast.
 */
package com.ixneren.facechanger2.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.facechanger2.R;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetectorHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class DetectFacesFromFileTask extends AsyncTask<Void, Void, Boolean> {
  final FaceSwapPlugin editor;

  DetectFacesFromFileTask(FaceSwapPlugin editor) {
    this.editor = editor;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {
    final String imagePath = editor.imagePath;
    try {
      Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
      if (imageBitmap == null) {
        return false;
      }
      int exifRotation = BitmapHelper.getExifRotation(imagePath);
      // Rotating by the EXIF angle first makes the detector, and the width and height used below,
      // work on the upright image.
      if (exifRotation != 0) {
        imageBitmap = BitmapHelper.rotate(imageBitmap, exifRotation);
      }

      FaceRectsDetector detector = FaceRectsDetectorHolder.getDetector(editor.getContext());
      // The detected rectangles are converted to coordinates relative to the bitmap's width and
      // height.
      List<ImageAreaOfInterest2> faces = ImageAreaOfInterest2.toRelative(
        detector.detectFaces(imageBitmap, 3,
          FaceRectsDetector.DetectionMode.SUPPORT_FOLLOWUP_IN_REGION_FACE_LANDMARKS_DETECTION),
        imageBitmap.getWidth(), imageBitmap.getHeight());

      if (faces.isEmpty()) {
        return false;
      }
      // Widest first, so index 0 is the largest face found.
      Collections.sort(faces, new AreaWidthComparator(this));
      ImageAreaOfInterest face = faces.get(0);

      FaceDatabase.FaceImage faceImage = new FaceDatabase.FaceImage(imagePath, face);
      editor.detectedFaces.add(0, faceImage);
    } catch (IOException e) {
      Logger.debug(FaceSwapPlugin.TAG, "error:", e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    // Drops the result when the editor has stopped, or has lost its host, while the task ran.
    if (!editor.isRunning() || editor.getHost() == null) {
      return;
    }

    editor.getHost().hideProgress();
    // The palette is refreshed whatever the outcome, since the success path has added a face to
    // the list.
    editor.palette.getAdapter().notifyDataSetChanged();

    if (result) {
      Logger.info(FaceSwapPlugin.TAG, "Swapping with face from camera");
      editor.selectedIndex = 2;
      editor.startSingleFacePreview();
      editor.refreshPaletteSelection();
    } else {
      AppUtils.showToast(editor.getContext(), R.string.error_detecting_face);
    }
  }
}
