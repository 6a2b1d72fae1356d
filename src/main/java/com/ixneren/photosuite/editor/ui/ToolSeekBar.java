/*
 * Custom seek bar drawn on a canvas: a thin track, a thicker progress line, a round thumb with an
 * animated halo, and an optional center tick. onSizeChanged picks the orientation and sets the
 * startX/endX endpoints, and both touch handling and drawing map progress between those endpoints.
 * A tap far enough from the thumb jumps in steps of max/20, a drag follows the finger, and
 * sticky-center mode pulls values near the middle to max/2. Each change is reported to the
 * listener.
 */
package com.ixneren.photosuite.editor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.geometry.Interpolation;

/**
 * Seek bar with an optional sticky center that snaps the progress to the middle when touched near it.
 */
public class ToolSeekBar extends View {

  public static interface OnSeekBarChangeListener {
    void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(ToolSeekBar seekBar);

    void onStopTrackingTouch(ToolSeekBar seekBar);
  }

  private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

  private Paint trackPaint;
  private Paint progressPaint;
  private Paint centerPaint;
  private Paint thumbPaint;
  private Paint shadowPaint;

  private int trackColor = 0xFFFFFFFF;

  public ToolSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public ToolSeekBar(Context context, AttributeSet attrs, int defstyle) {
    super(context, attrs, defstyle);
    initPaints(context);
  }

  public ToolSeekBar(Context context) {
    super(context);
    initPaints(context);
  }

  private OnSeekBarChangeListener listener;
  private boolean horizontal;
  private int startX;
  private int endX;
  private int progress;
  private long lastTouchTime;
  private float touchX;
  private float touchY;
  private int thumbRadius;
  private int touchSlop; // 24
  private boolean stickyCenter = false;
  private int padding;

  private int max = 100;

  private boolean pressed = false;

  private void initPaints(Context context) {
    trackPaint = new Paint();
    progressPaint = new Paint();
    centerPaint = new Paint();
    thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    touchSlop = (int) DensityUtils.dpToPx(context, 24);
    thumbRadius = (int) DensityUtils.dpToPx(context, 8);
    padding = (int) DensityUtils.dpToPx(context, 16);

    trackPaint.setColor(0x60000000);
    trackPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));

    progressPaint.setColor(trackColor);
    progressPaint.setStrokeWidth(DensityUtils.dpToPx(context, 3));

    centerPaint.setColor(trackColor);
    centerPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));

    thumbPaint.setColor(trackColor);
    thumbPaint.setStyle(Paint.Style.FILL);

    shadowPaint.setColor(0x30000000);
    shadowPaint.setStyle(Paint.Style.FILL);
  }

  /**
   * Remaps the touch coordinate from the range startX..endX to 0..max, then clamps the result. In
   * vertical layout startX is the bottom edge, so higher touches give larger values.
   */
  private int getCurrentProgress() {
    float progressValue = horizontal ? touchX : touchY;

    int progress = (int) Interpolation.remap(startX, endX, progressValue, 0, max);
    progress = Interpolation.clampInt(progress, 0, max);
    return progress;
  }

  public int getProgress() {
    return progress;
  }

  public float getTouchX() {
    return touchX;
  }

  public float getTouchY() {
    return touchY;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int w = getWidth();
    int h = getHeight();

    int mid = horizontal ? h / 2 : w / 2;

    if (horizontal) {
      canvas.drawLine(startX, mid, endX, mid, trackPaint);
    }

    if (stickyCenter && horizontal) {
      float radius = thumbRadius;
      // The center tick grows to 1.5 times the thumb radius only when progress sits exactly on
      // max/2.
      if (progress == (max / 2)) {
        radius *= 1.5;
      }
      canvas.drawLine(w / 2, mid - radius, w / 2, mid + radius, centerPaint);
    }

    float thumbPosition = Interpolation.remap(0, max, progress, startX, endX);
    float shadowRadius = -1;

    // lastTouchTime marks the last press or release. For 150 ms after it, the halo radius animates
    // and invalidate requests the next frame. The halo grows from thumb radius to padding on press
    // and shrinks back on release. After 150 ms the timestamp is cleared.
    int shadowTime = 0;
    if (lastTouchTime > 0) {
      shadowTime = (int) (System.currentTimeMillis() - lastTouchTime);
      if (shadowTime >= 150) {
        lastTouchTime = 0;
        shadowTime = 0;
      } else {
        invalidate();
      }
    }

    if (shadowTime > 0) {
      shadowRadius =
          pressed
              ? Interpolation.remap(0, 150, shadowTime, thumbRadius, padding)
              : Interpolation.remap(0, 150, shadowTime, padding, thumbRadius);
    } else if (pressed) {
      shadowRadius = padding;
    }

    // The halo is drawn only when it is larger than the thumb. At rest, shadowRadius stays -1, so
    // no halo shows.
    if (shadowRadius > thumbRadius && horizontal) {
      canvas.drawCircle(thumbPosition, mid, shadowRadius, shadowPaint);
    }

    if (progress > 0 && horizontal) {
      canvas.drawLine(startX, mid, thumbPosition, mid, progressPaint);
    }

    if (horizontal) {
      canvas.drawCircle(thumbPosition, mid, thumbRadius, thumbPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Square or wider views count as horizontal. The vertical layout swaps the endpoints so that
    // progress 0 sits at the bottom.
    horizontal = w >= h;
    if (horizontal) {
      startX = padding;
      endX = w - startX;
    } else {
      endX = padding;
      startX = h - endX;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        {
          touchX = event.getX();
          touchY = event.getY();
          pressed = true;
          lastTouchTime = System.currentTimeMillis();
          invalidate();

          if (listener != null) {
            listener.onStartTrackingTouch(this);
          }

          int progress = getCurrentProgress();

          // Jumps only when the tap is more than padding pixels from the thumb, measured across
          // the width. Example: max 100, width 400, thumb at 20 and tap at 50 gives 30/100*400 =
          // 120 px, so it jumps. Closer taps leave progress for the drag to change.
          float distance = Math.abs(this.progress - progress);
          distance = (distance / max) * getWidth();
          if (progress != this.progress && distance > padding) {
            // Rounds to steps of max/20. With max 100 the step is 5, so 47 becomes round(9.4)*5 =
            // 45.
            int step = max / 20;
            progress = Math.round((float) progress / (float) step) * step;

            // Sticky center overrides the rounding when the tap lands within touchSlop (24 dp) of
            // the bar's midpoint.
            if (stickyCenter) {
              int center = (startX + endX) / 2;
              float pos = horizontal ? touchX : touchY;
              if (Math.abs(pos - center) < touchSlop) {
                progress = max / 2;
              }
            }

            this.progress = progress;

            invalidate();
            if (listener != null) {
              listener.onProgressChanged(this, progress, true);
            }
          }

          return true;
        }

      case MotionEvent.ACTION_MOVE:
        {
          // touchX/touchY still hold the previous event's position at this point. Moves shorter
          // than 1 px along the bar are ignored.
          float pos = horizontal ? touchX : touchY; // previous position

          if (Math.abs((horizontal ? event.getX() : event.getY()) - pos) < 1) {
            return true;
          }

          touchX = event.getX();
          touchY = event.getY();

          int progress;
          // The hold at the center also needs progress to be within max*0.05 of max/2, which is
          // within 5 of 50 when max is 100. Otherwise the raw touch value is used.
          if (stickyCenter) {
            int center = (startX + endX) / 2;
            float offset = (horizontal ? touchX : touchY) - center;
            // Moving away from the center within the slop keeps a near-center progress at the center
            if (Math.abs(offset) < touchSlop
                && Math.abs(offset) > Math.abs(pos - center)
                && Math.abs(this.progress - (max / 2)) <= max * 0.05f) {
              progress = max / 2;
            } else {
              progress = getCurrentProgress();
            }
          } else {
            progress = getCurrentProgress();
          }

          if (progress != this.progress) {
            this.progress = progress;
            invalidate();
            if (listener != null) {
              listener.onProgressChanged(this, progress, true);
            }
          }

          return true;
        }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        {
          // Release and cancel both start the shrinking halo animation and end tracking.
          pressed = false;
          lastTouchTime = System.currentTimeMillis();
          invalidate();

          if (listener != null) {
            listener.onStopTrackingTouch(this);
          }
          return true;
        }
    }

    return false;
  }

  public void setMax(int max) {
    this.max = max;
    // Re-clamps the current progress so that lowering max never leaves the thumb past the end.
    this.progress = Interpolation.clampInt(this.progress, 0, max);
    invalidate();
  }

  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    this.listener = listener;
  }

  public void setProgress(int progress) {
    // Programmatic changes are clamped but not rounded or snapped, and they report fromUser as
    // false.
    this.progress = Interpolation.clampInt(progress, 0, max);
    invalidate();
    if (listener != null) {
      listener.onProgressChanged(this, progress, false);
    }
  }

  public void setStickyCenter(boolean stickyCenter) {
    this.stickyCenter = stickyCenter;
  }
}
