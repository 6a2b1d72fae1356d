/*
 * Shifts the colours of one bitmap toward those of another. transferColor samples both bitmaps and
 * averages the red, green, blue and chroma of their mostly opaque pixels. It turns those averages
 * into per-channel gains and a saturation factor. buildColorFilter packs the gains and factor into
 * one colour matrix, and applyColorFilter draws the input through it onto a new bitmap of the same
 * size.
 */
package app.face.reshape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.ixneren.common.android.Logger;

public class ColorTransfer {
  private static final String LOG_TAG = "b";
  /**
   * Shared by every applyColorFilter call, and it keeps the last filter set on it until the next
   * call replaces it.
   */
  private static Paint paint = new Paint();

  /**
   * Returns a new bitmap, leaving both inputs unchanged. Both passes below collect the same
   * statistics so that the averages of the two bitmaps can be compared directly.
   */
  public static Bitmap transferColor(Bitmap toCorrect, Bitmap reference) {
    // compute renorm parameters
    int refHeight = reference.getHeight();
    int refWidth = reference.getWidth();
    int[] pixelsArray = new int[refHeight * refWidth];
    reference.getPixels(pixelsArray, 0, refWidth, 0, 0, refWidth, refHeight);

    long refR = 0;
    long refG = 0;
    long refB = 0;
    long refC = 0;
    int refNum = 0;
    // Stepping by 4 samples every fourth pixel of the row-major array, a quarter of the pixels,
    // which is enough for averages.
    for (int i = 0; i < pixelsArray.length; i += 4) {
      int refA = Color.alpha(pixelsArray[i]);
      int refr = Color.red(pixelsArray[i]);
      int refg = Color.green(pixelsArray[i]);
      int refb = Color.blue(pixelsArray[i]);

      // Only pixels with alpha of at least 220 count, so transparent or faded margins around a
      // face do not pull the averages.
      if (refA >= 220) {
        refNum++;
        refR += refr;
        refG += refg;
        refB += refb;
        // Chroma here is max minus min channel, for example (200, 150, 100) gives 100.
        refC += (Math.max(refr, Math.max(refg, refb)) - Math.min(refr, Math.min(refg, refb)));
      }
    }
    int toCorrectHeight = toCorrect.getHeight();
    int toCorrectWidth = toCorrect.getWidth();

    long FaceR = 0;
    long FaceG = 0;
    long FaceB = 0;
    long FaceC = 0;
    int faceNum = 0;

    pixelsArray = new int[toCorrectHeight * toCorrectWidth];
    toCorrect.getPixels(pixelsArray, 0, toCorrectWidth, 0, 0, toCorrectWidth, toCorrectHeight);
    for (int i = 0; i < pixelsArray.length; i += 4) {
      int faceA = Color.alpha(pixelsArray[i]);
      int facer = Color.red(pixelsArray[i]);
      int faceg = Color.green(pixelsArray[i]);
      int faceb = Color.blue(pixelsArray[i]);

      if (faceA >= 220) {
        faceNum++;
        FaceR += facer;
        FaceG += faceg;
        FaceB += faceb;
        FaceC += (Math.max(facer, Math.max(faceg, faceb)) - Math.min(facer, Math.min(faceg, faceb)));
      }
    }

    float numRef = refNum;
    float refAvgR = refR / numRef;
    float refAvgG = refG / numRef;
    float refAvgB = refB / numRef;
    float refAvgC = refC / numRef;

    float numFac = faceNum;
    float facAvgR = FaceR  / numFac;
    float facAvgG = FaceG  / numFac;
    float facAvgB = FaceB  / numFac;

    float faceAvgC = FaceC / numFac;

    Logger.info(LOG_TAG, "Ref Chroma: " + refAvgC);
    Logger.info(LOG_TAG, "Face Chroma: " + faceAvgC);

    float saturationValue = 1.0f;
    // Saturation is only ever reduced, never boosted: a face chroma of 50 against a reference of
    // 40 gives 0.8, and a less colourful face keeps 1.0.
    if (faceAvgC > refAvgC) {
       saturationValue = refAvgC/faceAvgC;
    }

    Logger.info(LOG_TAG, "Saturation factor: " + saturationValue);

    // Each gain moves 66% of the way from 1 toward the reference/face ratio, for example averages
    // 180 and 150 give a ratio of 1.2 and a gain of 1 + 0.66 * 0.2 = 1.132.
    float redValue = 1 + 0.66f * ((refAvgR / facAvgR) - 1);
    float greenValue = 1 + 0.66f * ((refAvgG / facAvgG) - 1);
    float blueValue = 1 + 0.66f * ((refAvgB / facAvgB) - 1);

    ColorFilter filter = buildColorFilter(redValue, greenValue, blueValue, saturationValue);

    return applyColorFilter(toCorrect, filter);
  }

  /**
   * Because of postConcat, the channel gains apply first and the saturation matrix applies to
   * their result. Alpha passes through unchanged.
   */
  public static ColorFilter buildColorFilter(float redValue, float greenValue, float blueValue, float saturationValue) {
    ColorMatrix colorMatrix = new ColorMatrix();

    float[] matrix = new float[] {
        1 * redValue, 0, 0, 0, 0,
        0, 1 * greenValue, 0, 0, 0,
        0, 0, 1 * blueValue, 0, 0,
        0, 0, 0, 1, 0,
    };
    colorMatrix.set(new ColorMatrix(matrix));


    ColorMatrix satCM = new ColorMatrix();
    satCM.setSaturation(saturationValue);
    colorMatrix.postConcat(satCM);

    return new ColorMatrixColorFilter(colorMatrix);
  }

  /**
   * Drawing onto a fresh bitmap of the same size and config leaves the input bitmap untouched.
   */
  private static Bitmap applyColorFilter(Bitmap bitmap, ColorFilter filter) {
    // Create blank bitmap of equal size
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    Canvas canvas = new Canvas(output);

    paint.setColorFilter(filter);
    canvas.drawBitmap(bitmap, 0, 0, paint);

    return output;
  }
}
