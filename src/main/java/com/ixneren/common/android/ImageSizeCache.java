package com.ixneren.common.android;

import android.graphics.Point;

import com.ixneren.common.android.bitmapio.BitmapFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide caches keyed by path; entries are never evicted or invalidated when a file changes.
 */
public abstract class ImageSizeCache {
  private static Map<String, Point> pointCache = new HashMap<String, Point>();
  private static Map<String, Integer> rotationCache = new HashMap<String, Integer>();

  /**
   * Returns {@link BitmapHelper#getExifRotation(String)} for the given path and keeps the result
   * for quick access.
   */
  public synchronized static int getExifRotation(String path) {
    Integer r = rotationCache.get(path);
    if (r != null) {
      return r.intValue();
    }
    int rot = BitmapHelper.getExifRotation(path);
    rotationCache.put(path, rot);
    return rot;
  }

  /**
   * Gets the size of an image. Valid sizes are cached.
   *
   * @param absoluteFileName full path to an image.
   * @return size of the image, or null if it cannot be read.
   */
  public synchronized static Point getImageSize(String absoluteFileName) {
    Point point = pointCache.get(absoluteFileName);
    if (point != null) {
      return point;
    }
    // Try BitmapHelper first and fall back to reading the size from the file.
    point = BitmapHelper.getImageDimensions(absoluteFileName);
    if (!isValidSize(point)) {
      try {
        point = BitmapFile.readSize(absoluteFileName);
      } catch (IOException e) {
        // ignore
      }
    }

    // Invalid results are not cached, so an unreadable file is retried on every call.
    if (isValidSize(point)) {
      pointCache.put(absoluteFileName, point);
    }

    return point;
  }

  /**
   * Gets the aspect ratio of an image.
   *
   * @param absoluteFileName full path to an image.
   * @return aspect ratio of the image (1 if it cannot be decoded).
   */
  public synchronized static float getAspectRatio(String absoluteFileName) {
    Point size = getImageSize(absoluteFileName);
    float aspectRatio = 1;
    if (isValidSize(size)) {
      // Width divided by height; for example, 1920x1080 gives about 1.78.
      aspectRatio = size.x / (float) size.y;
    }
    return aspectRatio;
  }

  private static boolean isValidSize(Point point) {
    return point != null
        && !point.equals(BitmapHelper.INVALID_SIZE)
        && point.x > 0
        && point.y > 0;
  }
}
