package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;

import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.geometry.MathUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

@SuppressWarnings("javadoc")
public class BitmapHelper {

  private static final String LOGTAG = "common.BitmapHelper";

  public static final int ORANGE = Color.rgb(255, 142, 0);
  public static final int TRANSLUCENT_GREEN = Color.argb(80, 0, 255, 0);

  public static final Point INVALID_SIZE = new Point(-1, -1);

  /**
   * Gets the bitmap size in bytes.
   * @param bitmap The bitmap or null for 0 result.
   */
  public static int getByteCount(Bitmap bitmap) {
    if (bitmap == null) {
      return 0;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return bitmap.getAllocationByteCount();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      return bitmap.getByteCount();
    }
    // Before Honeycomb MR1 the size is row bytes times height, e.g. 400 bytes × 300 rows = 120000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  public static Point getImageDimensions(String path) {

    LogSink logSink = LogRegistry.getLogger();

    // Files ending in "rbf" are read with BitmapFile, not BitmapFactory.
    if (path.endsWith("rbf")) {
      try {
        Point p = BitmapFile.readSize(path);
        if (p != null) {
          return p;
        }
        logSink.logMessage(LOGTAG + ": RawBitmapFile.getBitmapDimensions returned null for: " + path);
        return INVALID_SIZE;
      } catch (IOException e) {
        logSink.logMessage(LOGTAG + ": Exception getting image size for rbf file: " + path);
        logSink.logException(e);
        return INVALID_SIZE;
      }
    }

    Throwable error = null;
    try {

      BitmapFactory.Options opts = new BitmapFactory.Options();
      // Only the bounds are decoded, so no pixel memory is allocated.
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, opts);

      // If the file cannot be decoded, BitmapFactory leaves the out fields at -1, the same as
      // INVALID_SIZE.
      return new Point(opts.outWidth, opts.outHeight);

    } catch (Throwable t) {
      error = t;
    }
    if (error != null) {
      logSink.logMessage(LOGTAG + ": Exception getting image size for: " + path);
      logSink.logException(error);
      return INVALID_SIZE;
    }
    return INVALID_SIZE;
  }

  public static Bitmap decodeResource(Resources res, int rid) {
    return decodeResource(res, rid, Bitmap.Config.ARGB_8888);
  }

  public static Bitmap decodeResource(Resources res, int rid, Bitmap.Config config) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inPreferredConfig = config;
    // With inScaled off and DENSITY_NONE, the bitmap keeps the resource's pixel size and is not
    // scaled when drawn.
    opts.inScaled = false;
    Bitmap b = BitmapFactory.decodeResource(res, rid, opts);
    // Throws if the resource cannot be decoded, since b is then null.
    b.setDensity(Bitmap.DENSITY_NONE);
    return b;
  }

  /**
   * Wrapper. @see {@link #loadImage(File, int, int, Bitmap.Config)}
   */
  public static Bitmap loadImage(String fileName, int sampleSize) {
    return loadImage(new File(fileName), sampleSize, 1, null);
  }
  public static Bitmap loadImage(String fileName, int sampleSize, int tries) {
    return loadImage(new File(fileName), sampleSize, tries, null);
  }

  /**
   * Load image for normal use. Attempts to cope with Out of Memory errors in a few ways
   * @param file
   * @param sampleSize    the sample rate will be incremented if memory is tight
   * @param tries      how many times to try to load. In-between, the garbage collector is called
   * @param preferredConfig    overrides the default configuration. Not used for rbf files
   * @return  decoded bitmap or null.
   */
  public static Bitmap loadImage(File file, int sampleSize, int tries, Bitmap.Config preferredConfig) {
    String fileName = file.getAbsolutePath();
    OutOfMemoryError oome = null;
    // preferredConfig, sampleSize and tries do not affect rbf files.
    if (fileName.endsWith("rbf")) {
      try {
        return BitmapFile.loadBitmap(fileName);
      } catch (IOException e) {
        logLoadError(fileName, e);
      }
    } else {
      try {
        BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;

        opts.inSampleSize = sampleSize;
        if (preferredConfig != null) {
          opts.inPreferredConfig = preferredConfig;
        }
        // Each try after the first reopens the file, so every try decodes from the start.
        for (int i = 0; i < tries; i++) {
          if (i > 0) {
            fis.close();
            fis = new BufferedInputStream(new FileInputStream(file));
          }
          try {
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
            if (bitmap != null) {
              fis.close();
              return bitmap;
            }
          } catch (OutOfMemoryError e) {
            oome = e;
            Logger.error(LOGTAG, "Out of memory, trying to recover");
            LogRegistry.getLogger().logMessage("Out of memory, trying to recover");
          }

          // reached only when this attempt did not return a bitmap
          System.gc();
          // inSampleSize only grows from the third try on; e.g. with tries 4 and sampleSize 1, the
          // tries use 1, 1, 1, 2.
          if (i > 1) {
            opts.inSampleSize++;
          }
        }

        fis.close();
      } catch (IOException e) {
        logLoadError(fileName, e);
      }
    }
    String errorMsg = "Image load failed for " + fileName +
        " Sample:" + sampleSize + "/" + tries +
        " File size:" + new File(fileName).length();
    Logger.error(LOGTAG, errorMsg);
    LogRegistry.getLogger().logMessage(errorMsg);

    if (oome != null) {
      String oomeMessage = "";
      // Keeps at most four stack frames, joined by "/", so the message stays short.
      for (int i = 0; i < 4 && i < oome.getStackTrace().length; i++) {
        if (i > 0) {
          oomeMessage += "/";
        }
        StackTraceElement element = oome.getStackTrace()[i];
        oomeMessage +=
          element.getClassName() + ":" +
          element.getMethodName() + "(" +
          element.getLineNumber() +  ")";

      }
      LogRegistry.getLogger().logMessage("OOM trace:" + oomeMessage);
    }
    return null;
  }


  /**
   * loads a mutable image. Attempts to cope with Out of Memory errors in a few ways
   * @param fileName
   * @param sampleSize - the sample rate will be incremented if memory is tight
   * @param tries  - how many times to try to load
   * @return decoded bitmap or null.
   */
  public static Bitmap loadImageFile(String fileName, int sampleSize, int tries) {
    return loadMutableImage(new File(fileName), sampleSize, tries);
  }

  /**
   * makes possible a mutable bitmap on a pre-Honeycomb system by saving it to a temp file in SD card and reloading.
   * @param bitmap
   * @return recreated {@link Bitmap}
   */
  private static Bitmap recreateThroughTempFile(Bitmap bitmap) {

    try {
      // The pixels go through a memory-mapped file at a fixed path on external storage.
      String filePath = Environment.getExternalStorageDirectory() + File.separator + "temp.tmp";
      File f = new File(filePath);
      RandomAccessFile memoryFile = new RandomAccessFile(f, "rw");

      int imageWidth = bitmap.getWidth();
      int imageHeight = bitmap.getHeight();
      Bitmap.Config bmpConfig = bitmap.getConfig();
      if (bmpConfig == null) {
        bmpConfig = Bitmap.Config.RGB_565;
      }

      FileChannel channel = memoryFile.getChannel();
      // Maps twice rowBytes times height, room for the pixels copied below.
      MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, 2 * bitmap.getRowBytes() * imageHeight);

      bitmap.copyPixelsToBuffer(buffer);
      // The source is recycled before the copy is allocated, so both are never held at once.
      bitmap.recycle();
      bitmap = null;
      System.gc();

      bitmap = Bitmap.createBitmap(imageWidth, imageHeight, bmpConfig);
      buffer.position(0);
      bitmap.copyPixelsFromBuffer(buffer);

      channel.close();
      memoryFile.close();
      f.delete();
    } catch (IOException e) {
      Logger.error(LOGTAG, "Copy file IO Exception " + e);
    }
    // If an IOException happens before the source is recycled, it is returned as it came in.
    return bitmap;
  }

  /**
   * Rotates a bitmap. If the bitmap needs not be rotated, it is simply returned.
   * @param b the bitmap
   * @param deg the rotation degrees - 0, 90, 180 or 270
   * @return the rotated bitmap or b if no rotation was needed.
   */
  public static Bitmap rotate(Bitmap b, int deg) {
    // Normalizes to [0, 360); e.g. -90 becomes 270 and 450 becomes 90.
    while (deg < 0) {
      deg += 360;
    }
    if (deg >= 360) {
      deg = deg % 360;
    }
    if (deg == 0) {
      return b;
    }

    // At 90 or 270 degrees width and height swap; any other angle than a right angle is cut to
    // that frame.
    int w = deg == 180 ? b.getWidth() : b.getHeight();
    int h = deg == 180 ? b.getHeight() : b.getWidth();
    Bitmap.Config c = b.getConfig();

    Bitmap newBitmap = Bitmap.createBitmap(w, h, c);
    Canvas canvas = new Canvas(newBitmap);

    Matrix mat = new Matrix();
    // Moves the center to the origin, rotates, then moves it to the center of the new frame.
    mat.postTranslate(-b.getWidth() * 0.5f, -b.getHeight() * 0.5f);
    mat.postRotate(deg);
    mat.postTranslate(w*0.5f, h*0.5f);

    canvas.drawBitmap(b, mat, null);

    return newBitmap;
  }

  /**
   * logs io exception while loading image
   * @param fileName
   * @param e
   */
  private static void logLoadError(String fileName, IOException e) {
    String msg = "IO err loading image " + fileName;
    LogRegistry.getLogger().logMessage(msg + " " + e.getMessage());
    Logger.error(LOGTAG, msg, e);
  }

  /**
   * loads a mutable image. Attempts to cope with Out of Memory errors in a few ways
   * @param file  the image file
   * @param sampleSize  the sample rate will be incremented if memory is tight
   * @param tries  how many times to try  to load
   * @return  decoded bitmap or null.
   */
  @SuppressLint("NewApi")
  public static Bitmap loadMutableImage(File file, int sampleSize, int tries) {
    BufferedInputStream fis = null;
    try {
      fis = new BufferedInputStream(new FileInputStream(file));

      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inScaled = false;

      opts.inSampleSize = sampleSize;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        opts.inMutable = true;
      }

      for (int i = 0; i < tries; i++) {
        if (i > 0) {
          fis.close();
          fis = new BufferedInputStream(new FileInputStream(file));
        }
        try {
          // As in loadImage, each try after the first reopens the file.
          Bitmap b = BitmapFactory.decodeStream(fis, null, opts);
          if (b != null) {
            // Before Honeycomb inMutable is not available, so the bitmap is copied to get a
            // mutable one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
              return recreateThroughTempFile(b);
            }
            return b;
          }
        } catch (OutOfMemoryError e) {
          Logger.info(LOGTAG, "Out of memory, trying to recover");
        }

        // Unlike loadImage, the sample size grows after every failed try; e.g. sampleSize 1 with
        // tries 3 gives 1, 2, 3.
        opts.inSampleSize++;
      }
    } catch (IOException e) {
      Logger.error(LOGTAG, "IO err loading image " + file.getAbsolutePath(), e);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          Logger.error(LOGTAG, "error: ", e);
        }
      }
    }
    long fileSize = file.length();
    String errorMsg = "Mutable image load failed for " + file.getAbsolutePath() + " Sample:" + sampleSize + " File size:" + fileSize;
    Logger.error(LOGTAG, errorMsg);

    return null;
  }

  public static Bitmap decodeScaled(Resources res, int rid, int height) {
    return decodeScaledWithBackground(res, rid, height, 0);
  }

  public static Bitmap decodeScaledWithBackground(Resources res, int rid, int height, int backgroundColor) {
    // Heights below 1 are raised to 1 so createBitmap gets a valid size.
    if (height < 1) {
      height = 1;
    }

    Bitmap src = decodeResource(res, rid);
    // Keeps the aspect ratio; e.g. a 200×100 source at height 50 gives scale 0.5 and a 100×50
    // result.
    float scale = (float) height / src.getHeight();
    Bitmap b = Bitmap.createBitmap((int)(src.getWidth() * scale), height, Bitmap.Config.ARGB_8888);
    Matrix mat = new Matrix();
    mat.postScale(scale, scale);

    Paint p = new Paint();
    p.setFilterBitmap(true);
    Canvas c = new Canvas(b);
    c.drawColor(backgroundColor);
    c.drawBitmap(src, mat, p);

    // The decoded source is recycled, so only the scaled bitmap remains.
    src.recycle();
    return b;
  }

  /**
   * Maps the EXIF orientation to 0, 90, 180 or 270; mirrored or missing tags and read errors give
   * 0.
   */
  public static int getExifRotation(String fileName) {

    int ROTATION_AFTER = 0;
    try {
      ExifInterface exif = new ExifInterface(fileName);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          ROTATION_AFTER = 90;
          break;

        case ExifInterface.ORIENTATION_ROTATE_180:
          ROTATION_AFTER = 180;
          break;

        case ExifInterface.ORIENTATION_ROTATE_270:
          ROTATION_AFTER = 270;
          break;

        default:
          ROTATION_AFTER = 0;
      }

    } catch (IOException e) {
      Logger.info(LOGTAG, "Could not detect orientation: " + fileName + " " + e.getMessage());
    }

    return ROTATION_AFTER;
  }

  public static Bitmap mirror(Bitmap b, boolean horizontally) {
    Bitmap newBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
    Canvas canvas = new Canvas(newBitmap);

    Matrix mat = new Matrix();
    if (horizontally) {
      // Flips about the bitmap's center so it stays in place.
      mat.postScale(-1, 1, b.getWidth() / 2, b.getHeight() / 2);
    } else {
      mat.postScale(1, -1, b.getWidth() / 2, b.getHeight() / 2);
    }
    canvas.drawBitmap(b, mat, null);

    return newBitmap;
  }

  public static Bitmap copy(Bitmap b, Bitmap.Config config) {
    // The config argument is ignored; the copy is always ARGB_8888.
    Bitmap newBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    if (b != null) {
      canvas.drawBitmap(b, 0, 0, null);
    }
    return newBitmap;
  }

  /**
   * Crop the bitmap to a circle with transparent background
   *
   * @param b          source bitmap
   * @param dimensions side length of the resulting bitmap
   * @return cropped bitmap
   */
  public static Bitmap circleCrop(Bitmap b, int dimensions) {
    int minDimension = Math.min(b.getWidth(), b.getHeight());
    Bitmap newBitmap = Bitmap.createBitmap(dimensions, dimensions, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    float centerX = dimensions * 0.5f;
    float centerY = dimensions * 0.5f;
    float radius = dimensions * 0.5f;

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setFilterBitmap(true);
    mPaint.setColor(Color.WHITE);

    // The white circle acts as the mask; SRC_IN below keeps source pixels only inside it.
    canvas.drawCircle(centerX, centerY, radius, mPaint);

    Matrix mat = new Matrix();
    mat.postTranslate(-b.getWidth() / 2, -b.getHeight() / 2);

    float scale = MathUtils.min(3, dimensions / (float) minDimension);
    mat.postScale(scale, scale);
    mat.postTranslate(radius, radius);

    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(b, mat, mPaint);
    return newBitmap;
  }

}
