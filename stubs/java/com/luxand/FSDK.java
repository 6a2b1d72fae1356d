// Stand-in for the native Luxand FaceSDK (com.luxand.FSDK), the calls the app makes only. The one face
// replacement: faces are the large connected regions of skin-coloured pixels, one face per region, and the
// landmarks of the default face (asset normal_l6, through DefaultFaceProvider) are fitted to a region's box.
// The vision FaceDetector stand-in detects through the same calls.
package com.luxand;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixneren.common.android.image.Point;

import java.nio.ByteBuffer;
import com.ixneren.face.manipulation.facedetection.DefaultFaceProvider;
import com.ixneren.face.manipulation.facedetection.FaceInformation;

import java.util.ArrayList;
import java.util.List;

public class FSDK {
  public static final int FSDKE_OK = 0;
  public static final int FSDKE_FAILED = -1;
  public static final int FSDKE_FACE_NOT_FOUND = -7;

  // Regions smaller than this part of the picture are not faces.
  private static final float MIN_REGION_FRACTION = 0.02f;
  // Skin is looked for on a grid of at most this many cells a side.
  private static final int GRID = 160;

  public static class HImage {
    int width;
    int height;
    int[] rgb;
  }

  public static class FSDK_IMAGEMODE {
    public int mode;
  }

  public static class TFacePosition {
    public int xc;
    public int yc;
    public int w;
    public double angle;
  }

  public static class TPoint {
    public int x;
    public int y;
  }

  public static class FSDK_Features {
    public TPoint[] features = new TPoint[0];
  }

  public static class TFaces {
    public TFacePosition[] faces = new TFacePosition[0];
    int maxFaces;

    public TFaces(int maxFaces) {
      this.maxFaces = maxFaces;
    }
  }

  /**
   * Any key is accepted here, where the Luxand library rejects a key that is not valid.
   */
  public static int ActivateLibrary(String key) {
    return FSDKE_OK;
  }

  public static int Initialize() {
    return FSDKE_OK;
  }

  /**
   * The arguments are ignored: rotated faces are not searched for, and every angle stays 0.
   */
  public static int SetFaceDetectionParameters(boolean handleArbitraryRotations, boolean determineFaceRotationAngle,
      int internalResizeWidth) {
    return FSDKE_OK;
  }

  /**
   * The threshold is ignored, so only the skin-region size decides what counts as a face.
   */
  public static int SetFaceDetectionThreshold(int threshold) {
    return FSDKE_OK;
  }

  /**
   * Mode 0 is 8-bit grey, 1 is 24-bit colour (R, G, B), 2 is 32-bit colour with the bytes in the order Android's
   * Bitmap.copyPixelsToBuffer writes them, which is the platform's own: learned from one pixel of known colour.
   */
  public static int LoadImageFromBuffer(HImage image, byte[] buffer, int width, int height, int scanLine,
      FSDK_IMAGEMODE imageMode) {
    int bpp = imageMode.mode == 0 ? 1 : imageMode.mode == 1 ? 3 : 4;
    if (buffer.length < (height - 1) * scanLine + width * bpp) {
      return FSDKE_FAILED;
    }
    int[] rgbAt = bpp == 1 ? new int[] {0, 0, 0} : bpp == 3 ? new int[] {0, 1, 2} : bufferOrder();
    image.width = width;
    image.height = height;
    image.rgb = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int o = y * scanLine + x * bpp;
        image.rgb[y * width + x] =
            (buffer[o + rgbAt[0]] & 0xff) << 16 | (buffer[o + rgbAt[1]] & 0xff) << 8 | buffer[o + rgbAt[2]] & 0xff;
      }
    }
    return FSDKE_OK;
  }

  /** The places of red, green and blue in a pixel that copyPixelsToBuffer writes. */
  private static int[] bufferOrder() {
    Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    pixel.setPixel(0, 0, Color.rgb(1, 2, 3));
    ByteBuffer bytes = ByteBuffer.allocate(4);
    pixel.copyPixelsToBuffer(bytes);
    int[] rgbAt = new int[3];
    for (int i = 0; i < 4; i++) {
      if (bytes.get(i) >= 1 && bytes.get(i) <= 3) {
        rgbAt[bytes.get(i) - 1] = i;
      }
    }
    return rgbAt;
  }

  public static int FreeImage(HImage image) {
    image.rgb = null;
    return FSDKE_OK;
  }

  /**
   * One face per large skin region, largest first, at most as many as the TFaces holds: centre of the region's
   * box, width of the box.
   */
  public static int DetectMultipleFaces(HImage image, TFaces faces) {
    if (image.rgb == null) {
      return FSDKE_FAILED;
    }
    int step = Math.max(1, (Math.max(image.width, image.height) + GRID - 1) / GRID);
    int gw = image.width / step;
    int gh = image.height / step;
    int[] label = new int[gw * gh];
    for (int y = 0; y < gh; y++) {
      for (int x = 0; x < gw; x++) {
        label[y * gw + x] = isSkin(image.rgb[y * step * image.width + x * step]) ? -1 : 0;
      }
    }
    // regions as {count, minX, minY, maxX, maxY}, found by flood fill over 4-neighbours
    List<int[]> regions = new ArrayList<>();
    int[] stack = new int[gw * gh];
    for (int start = 0; start < label.length; start++) {
      if (label[start] != -1) {
        continue;
      }
      int[] region = {0, gw, gh, -1, -1};
      int sp = 0;
      stack[sp++] = start;
      label[start] = regions.size() + 1;
      while (sp > 0) {
        int i = stack[--sp];
        int x = i % gw;
        int y = i / gw;
        region[0]++;
        region[1] = Math.min(region[1], x);
        region[2] = Math.min(region[2], y);
        region[3] = Math.max(region[3], x);
        region[4] = Math.max(region[4], y);
        int[] next = {x > 0 ? i - 1 : -1, x < gw - 1 ? i + 1 : -1, y > 0 ? i - gw : -1, y < gh - 1 ? i + gw : -1};
        for (int n : next) {
          if (n >= 0 && label[n] == -1) {
            label[n] = regions.size() + 1;
            stack[sp++] = n;
          }
        }
      }
      regions.add(region);
    }
    List<int[]> large = new ArrayList<>();
    for (int[] region : regions) {
      if (region[0] >= MIN_REGION_FRACTION * gw * gh) {
        large.add(region);
      }
    }
    if (large.isEmpty()) {
      return FSDKE_FACE_NOT_FOUND;
    }
    java.util.Collections.sort(large, (a, b) -> b[0] - a[0]);
    int n = Math.min(large.size(), faces.maxFaces);
    faces.faces = new TFacePosition[n];
    for (int i = 0; i < n; i++) {
      int[] region = large.get(i);
      TFacePosition face = new TFacePosition();
      face.xc = (region[1] + region[3] + 1) * step / 2;
      face.yc = (region[2] + region[4] + 1) * step / 2;
      face.w = (region[3] - region[1] + 1) * step;
      faces.faces[i] = face;
    }
    return FSDKE_OK;
  }

  /**
   * The default face's landmarks, scaled so that their box is as wide as the face and centred on it.
   */
  public static int DetectFacialFeaturesInRegion(HImage image, TFacePosition facePosition, FSDK_Features features) {
    DefaultFaceProvider provider = DefaultFaceProvider.getInstance();
    if (image.rgb == null || provider == null || facePosition.w <= 0) {
      return FSDKE_FAILED;
    }
    FaceInformation defaultFace = provider.getDefaultFace();
    Point[] landmarks = defaultFace.getLandmarks().getLandmarks();
    int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
    for (Point p : landmarks) {
      minX = Math.min(minX, p.x);
      minY = Math.min(minY, p.y);
      maxX = Math.max(maxX, p.x);
      maxY = Math.max(maxY, p.y);
    }
    float scale = facePosition.w / (float) (maxX - minX);
    features.features = new TPoint[landmarks.length];
    for (int i = 0; i < landmarks.length; i++) {
      TPoint t = new TPoint();
      t.x = Math.round(facePosition.xc + (landmarks[i].x - (minX + maxX) / 2f) * scale);
      t.y = Math.round(facePosition.yc + (landmarks[i].y - (minY + maxY) / 2f) * scale);
      features.features[i] = t;
    }
    return FSDKE_OK;
  }

  /**
   * The RGB rule for skin in daylight (Peer, Kovac and Solina).
   */
  private static boolean isSkin(int rgb) {
    int r = (rgb >> 16) & 0xff;
    int g = (rgb >> 8) & 0xff;
    int b = rgb & 0xff;
    int max = Math.max(r, Math.max(g, b));
    int min = Math.min(r, Math.min(g, b));
    return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
  }
}
