/*
 * Blurs a bitmap either everywhere or only outside a sharp circle. apply takes a BlurParams from
 * the Bundle and passes it to applyBlur. applyBlur first makes a fully blurred copy, using the
 * RenderScript blur intrinsic or BitmapBlurrer on a downscaled copy. It then returns that copy, or
 * composites it over the source through a half-size radial mask. All instances share one
 * RenderScript context and a static flag that is cleared after the first RenderScript failure.
 */
package com.ixneren.imagefilters.filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.bitmap.BitmapBlurrer;
import com.ixneren.common.geometry.Point2;
import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class BlurImageFilter implements ImageFilter {

  /**
   * NONE returns the input untouched and UNIFORM returns the blurred copy; RADIAL and SLIT both
   * take the same masked path in applyBlur.
   */
  public enum BlurType {
    NONE,
    RADIAL,
    SLIT,
    UNIFORM
  }

  public static class BlurParams implements Parcelable {
    public BlurType blurType = BlurType.UNIFORM;
    public Point2 center = new Point2(0.5f, 0.5f);
    public float rotation = 0;
    /**
     * Mask radius as a fraction of mask width: 0.3 on a 1000 px wide image gives 150 px in the
     * half-size mask, which is 300 px in the image.
     */
    public float scale = 0.3f;
    public float radius = 10f;

    @Override
    public String toString() {
      return String.format("BlurParams [type=%s, center=%s, rotate=%s, scale=%s]",
                           blurType, center, rotation, scale);
    }

    public static final Creator<BlurParams> CREATOR = new BlurParamsCreator();

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The enum travels as its ordinal, so the write order here, the read order in the Parcel
      // constructor and BlurType's constant order must agree.
      dest.writeInt(blurType.ordinal());
      dest.writeFloat(center.x);
      dest.writeFloat(center.y);
      dest.writeFloat(rotation);
      dest.writeFloat(scale);
      dest.writeFloat(radius);
    }

    public BlurParams() {}

    public BlurParams(Parcel in) {
      this.blurType = BlurType.values()[in.readInt()];
      this.center = new Point2(in.readFloat(), in.readFloat());
      this.rotation = in.readFloat();
      this.scale = in.readFloat();
      this.radius = in.readFloat();
    }
  }

  /**
   * Shared by every instance; once cleared after a RenderScript failure, it stays false for the
   * rest of the process.
   */
  private static boolean useRenderScript = true;

  private static final String TAG = BlurImageFilter.class.getSimpleName();
  private static RenderScript renderScript;

  /**
   * Synchronized on the class so concurrent first calls build only one context; the application
   * context ties the long-lived cached object to the application rather than to the caller's
   * context.
   */
  private synchronized static RenderScript getRenderScript(Context context) {
    if (renderScript == null) {
      // the render script context is created once and reused
      renderScript = RenderScript.create(context.getApplicationContext());
    }
    return renderScript;
  }

  private static Bitmap blurWithRenderScript(Context context, Bitmap srcBitmap, BlurParams params) throws FilterException {
    try {
      RenderScript rs = getRenderScript(context);

      // Allocate memory for Renderscript to work with
      final Allocation input = Allocation.createFromBitmap(rs, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
      final Allocation output = Allocation.createTyped(rs, input.getType());

      // Load up an instance of the specific script that we want to use.
      ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,  Element.U8_4(rs));
      // setRadius accepts only values above 0 and up to 25; RenderScript reports other values as a
      // subclass of RSRuntimeException, which the catch turns into FilterException so applyBlur
      // falls back to the canvas path.
      script.setInput(input);

      // Set the blur radius
      script.setRadius(params.radius);

      // Start the ScriptIntrinisicBlur
      script.forEach(output);

      // Copy the output to the blurred bitmap
      Bitmap blurredBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      if (blurredBitmap == null) {
        Logger.error(TAG, "Couldn't create bitmap, probably OOM on a chinese phone (search stackoverflow)");
        throw new FilterException("Couldn't create bitmap");
      }
      output.copyTo(blurredBitmap);
      return blurredBitmap;
    } catch (RSRuntimeException rsre) {
      LogRegistry.getLogger().logException(rsre);
      throw new FilterException(rsre);
    }
  }


  /**
   * Software blur: images that already fit in 512 px are copied and blurred in place, while larger
   * ones are shrunk by an integer factor, blurred with a smaller radius and stretched back.
   */
  private static Bitmap blurWithCanvas(Context context, Bitmap srcBitmap, BlurParams params) {
    // create your destination bitmap
    int srcWidth = srcBitmap.getWidth();
    int srcHeight = srcBitmap.getHeight();
    Bitmap dstBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(dstBitmap);
    int radius = Math.round(params.radius);

    int scale = 1;
    // Smallest integer factor that brings both sides to 512 or below: a 2000x1500 image gets 4,
    // because 2000/3 = 666 is still too wide and 2000/4 = 500 fits.
    while (srcBitmap.getWidth() / scale > 512 || srcBitmap.getHeight() / scale > 512) {
      scale++;
    }

    if (scale == 1) {
      canvas.drawBitmap(srcBitmap, 0, 0, null);
      BitmapBlurrer br = new BitmapBlurrer(dstBitmap);
      br.blur(radius);
    } else {
      int newWidth = srcWidth / scale;
      int newHeight = srcHeight / scale;
      Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
      Canvas scaledBitmapCanvas = new Canvas(scaledBitmap);

      // FILTER_BITMAP_FLAG gives bilinear sampling, which softens both the shrink and the
      // enlargement.
      Paint transformationPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
      Matrix downscaleMatrix = new Matrix();
      // canvas' coordinates move to the origin...
      downscaleMatrix.postTranslate(srcWidth * -0.5f, srcHeight * -0.5f);
      // ...scale the width of the source bitmap to the width of the scaled bitmap...
      float downscale = newWidth / (float) srcWidth;
      downscaleMatrix.postScale(downscale, downscale);
      // ...move the origin back to the center of the bitmap.

      downscaleMatrix.postTranslate(newWidth * 0.5f, newHeight * 0.5f);
      scaledBitmapCanvas.drawBitmap(srcBitmap, downscaleMatrix, transformationPaint);

      // blurring
      int blurRadius = radius / scale;
      // The radius shrinks with the image: radius 10 at factor 4 gives 2. A radius below the
      // factor gives 0, and then only the resampling softens the image.
      if (blurRadius > 0) {
        BitmapBlurrer br = new BitmapBlurrer(scaledBitmap);
        br.blur(blurRadius);
      }

      Matrix upscaleMatrix = new Matrix();
      // canvas' coordinates move to the origin...
      upscaleMatrix.postTranslate(newWidth * -0.5f, newHeight * -0.5f);
      // ...scale the width of the scaled bitmap back to the width of the source bitmap...
      float upscale = 1.0f / downscale;
      upscaleMatrix.postScale(upscale, upscale);
      // ...move the origin back to the center of the bitmap.

      upscaleMatrix.postTranslate(srcWidth * 0.5f, srcHeight * 0.5f);
      canvas.drawBitmap(scaledBitmap, upscaleMatrix, transformationPaint);
    }

    return dstBitmap;
  }

  @Override
  public FilterCanvas apply(Context context, Bitmap bitmap, Bundle overlayParams) throws FilterException {
    BlurParams blurParams = new BlurParams();
    // Params are read from key "kep"; without that key the defaults apply, which is a uniform blur
    // of radius 10.
    if (!overlayParams.containsKey("kep")) {
      Logger.warn(TAG, "No blur params, using defaults!");
    } else {
      blurParams = (BlurParams) overlayParams.get("kep");
    }

    return applyBlur(context, bitmap, blurParams);
  }

  /**
   * Takes the FilterCanvas of the input and makes a blurred copy of its bitmap. It then returns
   * either that copy or the input with the blur composited around a sharp circle.
   */
  public FilterCanvas applyBlur(Context context, Bitmap bitmap, BlurParams blurParams) throws FilterException {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    FilterCanvas fc = FilterCanvas.forBitmap(bitmap);
    BlurType blurType = blurParams.blurType;
    if (blurType == BlurType.NONE) {
      return fc;
    }
    Canvas canvas = fc.getCanvas();
    Bitmap originalBitmap = fc.getBitmap();

    Bitmap blurredBitmap = null;
    if (useRenderScript) {
      try {
        blurredBitmap = blurWithRenderScript(context, originalBitmap, blurParams);
      } catch (FilterException e) {
        LogRegistry.getLogger().logException(e);
        useRenderScript = false;
        blurredBitmap = blurWithCanvas(context, originalBitmap, blurParams); // falling back
      }
    } else {
      blurredBitmap = blurWithCanvas(context, originalBitmap, blurParams);
    }

    if (blurParams.blurType == BlurType.UNIFORM) {
      return FilterCanvas.forBitmap(blurredBitmap);
    }

    // The mask is built at half resolution and drawn back at double size; a 1000x750 image gets a
    // 500x375 mask.
    int maskWidth = (int)(width/2.0f);
    int maskHeight = (int)(height/2.0f);
    Bitmap maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
    Canvas maskCanvas  = new Canvas(maskBitmap);

    Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gradientPaint.setStyle(Paint.Style.FILL);
    gradientPaint.setColor(Color.RED);

    float maskCenterX = maskWidth * blurParams.center.x;
    float maskCenterY = maskHeight * blurParams.center.y;
    float r = maskWidth * blurParams.scale;

    // Opaque black up to a quarter of r, fading to transparent at r; CLAMP keeps everything beyond
    // r transparent.
    int[] gradientColors = new int[] { Color.BLACK, Color.BLACK, Color.TRANSPARENT};
    float[] gradientStops = new float[] { 0.0f, 0.25f, 1.0f};
    gradientPaint.setShader(new RadialGradient(maskCenterX, maskCenterY, r, gradientColors, gradientStops, Shader.TileMode.CLAMP));

    maskCanvas.drawRect(0, 0, maskWidth, maskHeight, gradientPaint);

    Paint blurPaint = new Paint();
    // SRC_OUT keeps the source only where the mask is transparent (alpha = source alpha × (1 −
    // mask alpha)), so the blur survives outside the circle and vanishes at its centre.
    blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

    Matrix m = new Matrix();
    m.setScale(0.5f, 0.5f);
    if (blurredBitmap != null) {
      maskCanvas.drawBitmap(blurredBitmap, m, blurPaint);
    }
    m.reset();
    m.setScale(2, 2);

    if (maskBitmap != null) {
      // Drawn with default SRC_OVER blending: the blurred ring covers the source, and the
      // transparent centre leaves the source sharp.
      canvas.drawBitmap(maskBitmap, m, null);
      maskBitmap.recycle();
    }

    return fc;
  }
}
