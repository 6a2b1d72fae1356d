/*
 * The base for anything placed on the timeline between a start time and an end time in ms. It
 * holds from/to ranges for position, scale, vertical stretch, rotation, a Y-axis flip and alpha,
 * and samples each one at the current progress. Each setter returns this so calls can be chained,
 * and each also pushes the same values down to every child effect when children exist. draw builds
 * one transform in a fixed order: subclass centering, scale with mirroring, subclass fit to
 * canvas, rotation, 3D flip, then translation to a position given in fractions of the canvas. It
 * passes that transform, with the alpha, to drawContent. The matrix, Camera and camera matrix are
 * static and shared by all instances, so draws must not overlap in time.
 */
package com.ixneren.common.android.video;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixneren.common.geometry.Interpolation;

import java.util.List;

/**
 * base class that represents an effect in time (with a startTime and endTime etc.)
 */
public abstract class TimedEffect implements Cloneable {
  private int startTime;
  private int endTime;
  /**
   * Positions are fractions of the canvas width and height; the default 0.5 places the content at
   * the centre.
   */
  private float fromX = 0.5f, toX = 0.5f;
  private float fromY = 0.5f, toY = 0.5f;
  private float fromScaleX = 0.5f, toScaleX = 0.5f;
  /**
   * Stretch multiplies only the vertical scale; 1 means no stretch.
   */
  private float stretchFrom = 1f, stretchTo = 1f;
  private float fromRotation, toRotation;
  private float fromAlpha = 1f, toAlpha = 1f;
  private float fromFlip, toFlip;
  /**
   * The pivot is given as fractions of the canvas size; the pair (0, 0) means rotating about the
   * origin of the matrix built so far.
   */
  private float pivotX = 0f, pivotY = 0f;  // where the object is pinned

  /**
   * With the shared linear default, progress passes through unchanged until a setter installs
   * another interpolator.
   */
  private static Interpolator linear = new LinearInterpolator();
  private Interpolator xInterpolator = linear;
  private Interpolator scaleInterpolator = linear;
  private Interpolator rotationInterpolator = linear;
  private Interpolator alphaInterpolator = linear;
  
  private boolean flipped = false;
  
  private List<TimedEffect> children = null;
  
  /**
   * Negative times are clamped to 0; the order of start and end is not checked here.
   */
  TimedEffect(int startTime, int endTime) {
    this.startTime = Math.max(0, startTime);
    this.endTime = Math.max(0, endTime);
  }

  public TimedEffect setTranslation(float fixedX, float fixedY) {
    toX = fromX = fixedX;
    toY = fromY = fixedY;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setTranslation(fixedX, fixedY);
      }
    }
    return this;
  }
  
  public TimedEffect setTranslationRange(float fromX, float fromY, float toX, float toY) {
    this.fromX = fromX;
    this.fromY = fromY;
    this.toX = toX;
    this.toY = toY;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setTranslationRange(fromX, fromY, toX, toY);
      }
    }
    
    return this;
  }

  public TimedEffect setScale(float fixedScale) {
    fromScaleX = toScaleX = fixedScale;
    // Both setScale overloads reset stretch to 1, so setStretch has to be called after them for
    // the stretch to take effect.
    stretchFrom = stretchTo = 1f;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setScale(fixedScale);
      }
    }
    return this;
  }

  public TimedEffect setScaleRange(float fromSize, float toSize) {
    fromScaleX = fromSize;
    toScaleX = toSize;
    stretchFrom = stretchTo = 1f;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setScaleRange(fromSize, toSize);
      }
    }
    return this;
  }

  public TimedEffect setStretch(float fromV, float toV) {
    stretchFrom = fromV;
    stretchTo = toV;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setStretch(fromV, toV);
      }
    }
    return this;
  }

  public TimedEffect setFlipRange(float fromDegrees, float toDegrees) {
    fromFlip = fromDegrees;
    toFlip = toDegrees;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setFlipRange(fromDegrees, toDegrees);
      }
    }
    return this;
  }

  public TimedEffect setScaleRange(float fromSize, float toSize, Interpolator interpolator) {
    fromScaleX = fromSize;
    toScaleX = toSize;
    scaleInterpolator = interpolator;
    stretchFrom = stretchTo = 1f;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setScaleRange(fromSize, toSize, interpolator);
      }
    }
    return this;
  }
  
  /**
   * An effect is static when every from value equals its to value; flipped, the pivot and the
   * interpolators are not compared. The renderer uses this to decide whether an unchanged frame
   * can be reused.
   */
  public boolean isStatic() {
    return !(fromX != toX || fromY != toY || fromAlpha != toAlpha
        || fromRotation != toRotation || fromFlip != toFlip
        || fromScaleX != toScaleX || stretchFrom != stretchTo);
  }
  
  public TimedEffect setTranslationRange(float fromX, float fromY, float toX, float toY, Interpolator interpolator) {
    this.fromX = fromX;
    this.fromY = fromY;
    this.toX = toX;
    this.toY = toY;
    this.xInterpolator = interpolator;

    if (children != null) {
      for (TimedEffect child: children) {
        child.setTranslationRange(fromX, fromY, toX, toY, interpolator);
      }
    }
    
    return this;
  }

  public int getStartTime() {
    return startTime;
  }

  public TimedEffect setRotation(float fixedRotation) {
    fromRotation = toRotation = fixedRotation;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setRotation(fixedRotation);
      }
    }
    
    return this;
  }

  public void setFlipped(boolean mirrored) {
    flipped = mirrored;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setFlipped(flipped);
      }
    }    
  }

  public int getEndTime() {
    return endTime;
  }

  public TimedEffect setAlpha(float alpha) {
    toAlpha = fromAlpha = alpha;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setAlpha(alpha);
      }
    }
    
    return this;
  }
  
  public TimedEffect setAlphaRange(float fromAlpha, float toAlpha) {
    this.fromAlpha = fromAlpha;
    this.toAlpha = toAlpha;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setAlphaRange(fromAlpha, toAlpha);
      }
    }

    return this;
  }

  public TimedEffect setRotationRange(float fromDegrees, float toDegrees) {
    fromRotation = fromDegrees;
    toRotation = toDegrees;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setRotationRange(fromDegrees, toDegrees);
      }
    }

    return this;
  }
  
  public TimedEffect setRotationRange(float fromDegrees, float toDegrees, Interpolator interpolator) {
    fromRotation = fromDegrees;
    toRotation = toDegrees;
    rotationInterpolator = interpolator;
    
    if (children != null) {
      for (TimedEffect child: children) {
        child.setRotationRange(fromDegrees, toDegrees, interpolator);
      }
    }

    return this;
  }

  public int getDuration() {
    return endTime - startTime;
  }
  
  public boolean isActiveAt(long time) {
    // The end is exclusive: an effect spanning 0 to 1000 is active at 999 but not at 1000.
    return time >= startTime && time < endTime;
  }
  
  public void draw(Canvas canvas, long time, boolean highQuality) {
    if (!isActiveAt(time)) {
      return;
    }
    
    float ma;
    
    scratchMatrix.reset();
    // Example: start 1000, end 3000 and time 2000 give progress 0.5. Because the effect is active,
    // progress lies in [0, 1).
    float progress = (float) (time - startTime) / (float) (endTime - startTime);
    
    centerOnOrigin(scratchMatrix);

    float s = fromScaleX;
    float sy;
    if (toScaleX != fromScaleX || stretchFrom != 1f || stretchTo != 1f) {
      float p = scaleInterpolator.getInterpolation(progress);
      
      if (toScaleX != s) {
        s = Interpolation.remap(0, 1, p, s, toScaleX);
      }

      // Size follows the scale interpolator, but stretch is remapped from linear progress. For
      // example, a stretch from 1 to 2 at progress 0.5 gives 1.5, so sy = 1.5 × s.
      if (stretchFrom != 1f || stretchTo != 1f) {
        float ms = Interpolation.remap(0, 1, progress, stretchFrom, stretchTo);
        sy = ms * s;
      } else {
        sy = s;
      }
    } else {
      sy = s;
    }

    // the stretch only applies vertically, the flip only horizontally
    float sx = flipped ? -s : s;
    
    // A negative x scale mirrors the content about its centre, which centerOnOrigin has already
    // moved to the origin.
    scratchMatrix.postScale(sx, sy);

    fitToCanvas(canvas, scratchMatrix);

    float r = fromRotation;
    if (toRotation != fromRotation) {
      float p = rotationInterpolator.getInterpolation(progress);
      r = Interpolation.remap(0, 1, p, fromRotation, toRotation);
    }
    if (r != 0f) {
      // Example: pivotX 0.5 on a 1080 px wide canvas rotates about x = 540.
      if (pivotX != 0 || pivotY != 0) {
        scratchMatrix.postRotate(r, pivotX * (float)canvas.getWidth(), pivotY * (float)canvas.getHeight());
      } else {
        scratchMatrix.postRotate(r);
      }
    }

    // The flip reuses the rotation interpolator. The camera pushes the content back by
    // |sin(angle)| × half the canvas width: 0 at 0° and 180°, and the full half-width at 90°. save
    // and restore leave the shared camera unchanged for the next draw.
    if (fromFlip != 0 || toFlip != 0) {
      float p = rotationInterpolator.getInterpolation(progress);
      float rr = Interpolation.remap(0, 1, p, fromFlip, toFlip);
      camera.save();
      float dz = (float)Math.abs(Math.sin(Math.toRadians(rr))) * (canvas.getWidth() * 0.5f);
      camera.translate(0, 0, dz);
      camera.rotateY(rr);
      camera.getMatrix(cameraMatrix);
      camera.restore();
      
      scratchMatrix.postConcat(cameraMatrix);
    }
    
    float cx = fromX;
    float cy = fromY;
    
    // Both axes use the same x interpolator.
    if (toX != fromX) {
      cx = Interpolation.remap(0, 1, xInterpolator.getInterpolation(progress), fromX, toX);
    }
    if (toY != fromY) {
      cy = Interpolation.remap(0, 1, xInterpolator.getInterpolation(progress), fromY, toY);
    }
    
    // Converts the fractions to pixels; for example, (0.5, 0.5) on a 1920×1080 canvas places the
    // content at (960, 540).
    scratchMatrix.postTranslate(cx * (float) canvas.getWidth(), cy * (float) canvas.getHeight());

    float a = fromAlpha;
    if (toAlpha != fromAlpha) {
      a = Interpolation.remap(0, 1, alphaInterpolator.getInterpolation(progress), fromAlpha, toAlpha);
      // Only interpolated alpha is clamped, because an interpolator may overshoot past 0 or 1; a
      // fixed alpha is passed on as set.
      a = Interpolation.clampFloat(a, 0, 1f);
    }
    ma = a;
        
    drawContent(canvas, progress, scratchMatrix, ma, highQuality);
  }

  private static Matrix scratchMatrix = new Matrix();

  /**
   * Draws nothing by default; subclasses override it to paint with the prepared matrix and alpha.
   */
  protected void drawContent(Canvas canvas, float progress, Matrix m, float alpha, boolean highQuality) {
  }

  /**
   * Subclasses translate their content so its centre sits at the origin, which makes scaling,
   * mirroring and rotation happen about that centre.
   */
  abstract void centerOnOrigin(Matrix m);
  
  /**
   * Called after scaling, so subclasses can map the content's size onto the canvas size.
   */
  abstract void fitToCanvas(Canvas canvas, Matrix m);
  
  private static Camera camera = new Camera();
  private static Matrix cameraMatrix = new Matrix();
}
