/*
 * Loads every stored face from the face database into the editor's detectedFaces in the
 * background. Then, on the UI thread, it installs the detection engine and a fresh palette adapter
 * and schedules the palette's entrance animation.
 */
package com.ixneren.facechanger2.plugin;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.facedetection.FaceDatabase;

class FaceDetectionTask extends AsyncTask<Void, Void, Void> {
  final FaceSwapPlugin editor;

  FaceDetectionTask(FaceSwapPlugin editor) {
    this.editor = editor;
  }

  @Override
  protected Void doInBackground(Void... params) {
      FaceDatabase faceDatabase = FaceDatabase.getInstance();
      editor.detectedFaces = faceDatabase.findAllFaces(editor.getContext());
      return null;
  }

  @Override
  protected void onPostExecute(Void result) {
      if (!editor.isRunning() || editor.getHost() == null) {
        return;
      }

      editor.getHost().hideProgress();
      editor.faceDetector = FaceDetectionManager.getEngine();
      editor.palette.setAdapter(editor.new FacePaletteAdapter());
      // The palette is hidden here; RefreshRunnable calls animateEntrance 200 ms later through a
      // handler created on the UI thread.
      editor.palette.setVisibility(View.INVISIBLE);
      Handler refreshHandler = new Handler();
      refreshHandler.postDelayed(new RefreshRunnable(this), 200);
  }
}
