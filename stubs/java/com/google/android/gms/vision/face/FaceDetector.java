// Stand-in for Play services vision's FaceDetector (com.google.android.gms.vision.face.FaceDetector): finds faces
// through the Luxand stand-in's skin-region detector (com.luxand.FSDK), the one face replacement.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.luxand.FSDK;

/**
 * detect packs the bitmap's pixels as R, G, B bytes for FSDK's skin-region search, which returns
 * at most one face if prominentFaceOnly is set and 16 otherwise. Each box becomes a square
 * SkinFace centred on its region, and any failure gives an empty array.
 */
public class FaceDetector extends Detector<Face> {
  public static final int NO_LANDMARKS = 0;
  public static final int NO_CLASSIFICATIONS = 0;
  public static final int ALL_CLASSIFICATIONS = 1;
  public static final int FAST_MODE = 0;

  private boolean prominentFaceOnly;

  @Override
  public SparseArray<Face> detect(Frame frame) {
    SparseArray<Face> found = new SparseArray<>();
    Bitmap bitmap = frame.getBitmap();
    int width = bitmap.getWidth();
    int[] pixels = new int[width * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
    byte[] rgb = new byte[pixels.length * 3];
    for (int i = 0; i < pixels.length; i++) {
      rgb[3 * i] = (byte) Color.red(pixels[i]);
      rgb[3 * i + 1] = (byte) Color.green(pixels[i]);
      rgb[3 * i + 2] = (byte) Color.blue(pixels[i]);
    }
    FSDK.HImage image = new FSDK.HImage();
    FSDK.FSDK_IMAGEMODE mode = new FSDK.FSDK_IMAGEMODE();
    mode.mode = 1;
    FSDK.TFaces faces = new FSDK.TFaces(prominentFaceOnly ? 1 : 16);
    if (FSDK.LoadImageFromBuffer(image, rgb, width, bitmap.getHeight(), width * 3, mode) == FSDK.FSDKE_OK
        && FSDK.DetectMultipleFaces(image, faces) == FSDK.FSDKE_OK) {
      for (int i = 0; i < faces.faces.length; i++) {
        FSDK.TFacePosition p = faces.faces[i];
        found.put(i, new SkinFace(new PointF(p.xc - p.w / 2f, p.yc - p.w / 2f), p.w));
      }
    }
    FSDK.FreeImage(image);
    return found;
  }

  /**
   * This is always true here, while the vision API reports false until its native detector is
   * ready.
   */
  @Override
  public boolean isOperational() {
    return true;
  }

  /** A square face box; the classifications are not computed (-1, as the vision API reports then). */
  private static class SkinFace extends Face {
    private final PointF position;
    private final float size;

    SkinFace(PointF position, float size) {
      this.position = position;
      this.size = size;
    }

    @Override
    public PointF getPosition() {
      return position;
    }

    @Override
    public float getWidth() {
      return size;
    }

    @Override
    public float getHeight() {
      return size;
    }

    @Override
    public float getIsLeftEyeOpenProbability() {
      return -1;
    }

    @Override
    public float getIsRightEyeOpenProbability() {
      return -1;
    }

    @Override
    public float getIsSmilingProbability() {
      return -1;
    }
  }

  public static class Builder {
    private final FaceDetector detector = new FaceDetector();

    public Builder(Context context) {
    }

    public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
      detector.prominentFaceOnly = prominentFaceOnly;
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
      return detector;
    }
  }
}
