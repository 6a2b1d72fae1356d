// Stand-in for Play services vision's FaceDetector (com.google.android.gms.vision.face.FaceDetector): its native
// face library is never available here, so it is not operational and finds no face (the GUIDE's skin-region
// replacement is not written yet).
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class FaceDetector extends Detector<Face> {
  public static final int NO_LANDMARKS = 0;
  public static final int NO_CLASSIFICATIONS = 0;
  public static final int ALL_CLASSIFICATIONS = 1;
  public static final int FAST_MODE = 0;

  @Override
  public SparseArray<Face> detect(Frame frame) {
    return new SparseArray<>();
  }

  public static class Builder {
    public Builder(Context context) {
    }

    public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
      return this;
    }

    public Builder setClassificationType(int classificationType) {
      return this;
    }

    public Builder setLandmarkType(int landmarkType) {
      return this;
    }

    public Builder setTrackingEnabled(boolean trackingEnabled) {
      return this;
    }

    public Builder setMode(int mode) {
      return this;
    }

    public FaceDetector build() {
      return new FaceDetector();
    }
  }
}
