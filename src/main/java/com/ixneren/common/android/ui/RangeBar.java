/*
 * Implements a horizontal range selector with two handles, "from" and "to", over a track. The
 * handles are stored as progress values between 0 and maxProgress, and as cached pixel positions
 * that onDraw reads. A touch-down picks what to drag: one handle, or the whole selection when no
 * handle is close or single-handle drags are off. Touch moves then update the progress, keep the
 * handles in order and within the optional span limits, and report each accepted change to the
 * listener. Pixel positions are rebuilt whenever the size or the range changes.
 */
package com.ixneren.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.geometry.Interpolation;

public class RangeBar extends View {

  /**
   * Receives drag events. Each start/stop pair matches the handle chosen on touch-down, and change
   * callbacks from touch always pass fromUser as true.
   */
  public interface OnRangeChangeListener {

    void onStopTrackingFrom(RangeBar rangeBar);
    void onToChanged(RangeBar rangeBar, int progress, boolean fromUser);
    void onStartTrackingFrom(RangeBar rangeBar);
    void onFromChanged(RangeBar rangeBar, int progress, boolean fromUser);
    void onStartTrackingTo(RangeBar rangeBar);
    void onRangeChanged(RangeBar rangeBar, int fromProgress, int toProgress, boolean fromUser);
    void onStopTrackingRange(RangeBar rangeBar);
    void onStartTrackingRange(RangeBar rangeBar);
    void onStopTrackingTo(RangeBar rangeBar);
  }

  private int maxProgress;

  /**
   * Both values stay within 0..maxProgress during drags, and from stays below to. setRange stores
   * whatever it is given.
   */
  private int progressFrom, progressTo;
  /**
   * Pixel position of the from handle, recomputed whenever progressFrom or the track bounds
   * change.
   */
  private float fromX;
  private float toX;
  private int trackLeft;
  private int trackRight;
  /**
   * Progress units per pixel, used only when the whole range is dragged. For example, a 200 px
   * track with maxProgress 100 gives 0.5.
   */
  private float progressPerPixel;

  private int bottomMargin;
  private int handleWidth;

  private Path path;
  private Paint trackPaint;
  private Paint selectedPaint;
  private Paint rangePaint;

  /**
   * While false, every touch drags the whole selection and the individual handles cannot be moved.
   */
  private boolean rangeChangeAllowed = false;

  private OnRangeChangeListener listener;

  /**
   * touchOffset is the distance between the finger and the grabbed handle at touch-down, so the
   * handle does not jump under the finger.
   */
  private float lastTouchX, touchOffset;

  /**
   * -1 turns off the upper limit on to minus from; minProgressRange uses -1 the same way.
   */
  private int maxProgressRange = -1;
  private int minProgressRange = -1;

  private enum DragHandle {
    FROM,
    TO,
    RANGE
  }

  ;
  /**
   * Null while nothing is being dragged. onDraw uses it to highlight the grabbed handle.
   */
  private DragHandle dragHandle;
  /**
   * -1 hides the position marker until setCurrentPosition supplies a value in 0..maxProgress.
   */
  private int currentPosition;

  /**
   * Converts dp sizes to pixels once. The bottom margin leaves room below the track for the handle
   * tabs.
   */
  private void initPaints(Context context) {
    bottomMargin = (int) DensityUtils.dpToPx(context, 24);
    handleWidth = (int) DensityUtils.dpToPx(context, 12);

    path = new Path();

    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    trackPaint.setColor(ThemeUtils.getAccentColor(context));
    trackPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
    trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectedPaint.setColor(ThemeUtils.adjustForContrast(ThemeUtils.getAccentColor(context)));
    selectedPaint.setStrokeWidth(DensityUtils.dpToPx(context, 4));
    selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    // Translucent fill that shades the track outside the selected span.
    rangePaint = new Paint();
    rangePaint.setColor(0x60000000);
    rangePaint.setStyle(Paint.Style.FILL);
  }

  {
    dragHandle = null;
    currentPosition = -1;
  }

  public RangeBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context);
  }

  public RangeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public RangeBar(Context context) {
    super(context);
    initPaints(context);
  }

  /**
   * Maps a progress value from 0..maxProgress onto the pixel span trackLeft..trackRight.
   */
  private float progressToX(int progress) {
    return Interpolation.remap(0, maxProgress, progress, trackLeft, trackRight);
  }

  /**
   * Maps the finger position, less the grab offset, back to progress. The result is truncated to
   * an int and clamped, so dragging past either end stops at 0 or maxProgress.
   */
  private int getCurrentProgress() {
    return Interpolation.clampInt((int) Interpolation.remap(trackLeft,
        trackRight, lastTouchX - touchOffset, 0, maxProgress), 0, maxProgress);
  }

  public int getProgressFrom() {
    return progressFrom;
  }

  public int getProgressTo() {
    return progressTo;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int viewWidth = getWidth();
    int viewHeight = getHeight();
    int trackBottom = viewHeight - bottomMargin;

    float trackY = trackBottom;

    // Shades the parts of the track outside the selection, from the top down to the track line.
    canvas.drawRect(trackLeft, 0, fromX, trackY, rangePaint);
    canvas.drawRect(toX, 0, trackRight, trackY, rangePaint);

    path.reset();
    // Draws a vertical bar the full view height with a tab that sticks out to the left below the
    // track. The to handle mirrors this shape to the right.
    path.moveTo(fromX, 0);
    path.lineTo(fromX, viewHeight);
    path.lineTo(fromX - handleWidth, viewHeight);
    path.lineTo(fromX - handleWidth, trackBottom + handleWidth);
    path.lineTo(fromX, trackY);

    canvas.drawPath(path, dragHandle == DragHandle.FROM ? selectedPaint : trackPaint);

    path.reset();
    path.moveTo(toX, 0);
    path.lineTo(toX, viewHeight);
    path.lineTo(toX + handleWidth, viewHeight);
    path.lineTo(toX + handleWidth, trackBottom + handleWidth);
    path.lineTo(toX, trackY);

    canvas.drawPath(path, dragHandle == DragHandle.TO ? selectedPaint : trackPaint);

    canvas.drawLine(fromX, trackBottom + handleWidth, toX, trackBottom + handleWidth,
        trackPaint);

    // Marker for the current position, drawn above the top edge
    if (currentPosition >= 0 && currentPosition <= maxProgress) {
      float currentPositionX = progressToX(currentPosition);

      path.reset();
      path.moveTo(currentPositionX, 0);
      path.lineTo(currentPositionX + handleWidth / 2, 0 - handleWidth / 2);
      path.lineTo(currentPositionX + handleWidth / 2, 0);
      path.lineTo(currentPositionX - handleWidth / 2, 0);
      path.lineTo(currentPositionX - handleWidth / 2, 0 - handleWidth / 2);
      path.close();

      canvas.drawPath(path, trackPaint);
    }
  }

  /**
   * trackLeft and trackRight are inset by handleWidth, so the outward-facing tabs stay inside the
   * view. Stored progress is re-projected here, which fixes pixel positions set before the first
   * layout.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    trackLeft = handleWidth;
    trackRight = w - handleWidth;

    progressPerPixel = (float) maxProgress / (trackRight - trackLeft);

    fromX = progressToX(progressFrom);
    toX = progressToX(progressTo);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      // Chooses the handle and then reports the start of tracking for that choice.
      case MotionEvent.ACTION_DOWN:
        lastTouchX = event.getX();
        chooseDragHandle();
        invalidate();
        if (listener != null) {
          if (dragHandle == DragHandle.RANGE) {
            listener.onStartTrackingRange(this);
          } else if (dragHandle == DragHandle.FROM) {
            listener.onStartTrackingFrom(this);
          } else if (dragHandle == DragHandle.TO) {
            listener.onStartTrackingTo(this);
          }
        }
        return true;

      case MotionEvent.ACTION_MOVE:
        float previousX = lastTouchX;
        float currentX = event.getX();

        float deltaX = currentX - previousX;
        // Moves under 1 px are ignored without updating lastTouchX, so tiny moves add up until
        // they pass 1 px.
        if (Math.abs(deltaX) < 1) {
          return true;
        }
        lastTouchX = currentX;

        if (dragHandle == DragHandle.RANGE) {
          // Truncates toward zero. At 0.5 progress per pixel, a 3 px move shifts the range by 1.
          int progressDelta = (int) (deltaX * progressPerPixel);
          int newFrom = progressFrom + progressDelta;
          int newTo = progressTo + progressDelta;
          // The shift is rejected as a whole if either end would leave 0..maxProgress, which keeps
          // the width of the selection unchanged.
          if (newFrom >= 0 && newFrom <= maxProgress && newTo >= 0 && newTo <= maxProgress) {
            progressFrom = newFrom;
            progressTo = newTo;

            fromX = progressToX(progressFrom);
            toX = progressToX(progressTo);
            if (listener != null) {
              listener.onRangeChanged(this, progressFrom, progressTo, true);
            }
          }
        } else if (dragHandle == DragHandle.FROM) {
          int newProgressFrom = getCurrentProgress();
          // Accepts a new from value only if it changed, stays below to, and keeps the span within
          // any enabled limits. For example, with to at 60 and a minimum of 10, from can go up to
          // 50.
          if (newProgressFrom != progressFrom && newProgressFrom < progressTo
              && (minProgressRange == -1 || progressTo - newProgressFrom >= minProgressRange)
              && (maxProgressRange == -1 || progressTo - newProgressFrom <= maxProgressRange)) {

            progressFrom = newProgressFrom;
            fromX = progressToX(progressFrom);
            if (listener != null) {
              listener.onFromChanged(this, progressFrom, true);
            }
          }
        } else if (dragHandle == DragHandle.TO) {
          int newProgressTo = getCurrentProgress();
          // Mirrors the from check: the value must stay above from and keep the span within any
          // enabled limits.
          if (newProgressTo != progressTo && newProgressTo > progressFrom
              && (minProgressRange == -1 || newProgressTo - progressFrom >= minProgressRange)
              && (maxProgressRange == -1 || newProgressTo - progressFrom <= maxProgressRange)) {

            progressTo = newProgressTo;
            toX = progressToX(progressTo);

            if (listener != null) {
              listener.onToChanged(this, progressTo, true);
            }
          }
        }
        invalidate();
        return true;

      case MotionEvent.ACTION_CANCEL:
      // Cancel is handled like up, so the listener always gets a stop callback for the handle that
      // was grabbed.
      case MotionEvent.ACTION_UP:
        invalidate();
        if (listener != null) {
          if (dragHandle == DragHandle.RANGE) {
            listener.onStopTrackingRange(this);
          } else if (dragHandle == DragHandle.FROM) {
            listener.onStopTrackingFrom(this);
          } else if (dragHandle == DragHandle.TO) {
            listener.onStopTrackingTo(this);
          }
        }
        dragHandle = null;
        touchOffset = 0;
        return true;
    }

    // Other actions are not consumed.
    return false;
  }

  /**
   * Sets the maximum and both handles, e.g. 100, 20 and 60; from must lie below to.
   */
  public void setRange(int maxProgress, int progressFrom, int progressTo) {
    this.maxProgress = maxProgress;
    this.progressFrom = progressFrom;
    this.progressTo = progressTo;
    // Recomputes the scale and pixel positions from the current track bounds. The listener is not
    // notified.
    progressPerPixel = (float) maxProgress / (trackRight - trackLeft);
    fromX = progressToX(progressFrom);
    toX = progressToX(progressTo);
    invalidate();
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
    invalidate();
  }

  /**
   * Checked only during single-handle drags. Whole-range drags keep the span unchanged anyway.
   */
  public void setMaxProgressRange(int maxProgressRange) {
    this.maxProgressRange = maxProgressRange;
  }

  public void setMinProgressRange(int minProgressRange) {
    this.minProgressRange = minProgressRange;
  }

  /**
   * Holds one listener and replaces any earlier one. A null listener turns callbacks off.
   */
  public void setOnSeekBarChangeListener(OnRangeChangeListener listener) {
    this.listener = listener;
  }

  public void setRangeChangeAllowed(boolean rangeChangeAllowed) {
    this.rangeChangeAllowed = rangeChangeAllowed;
  }

  /**
   * Picks the nearer handle, but only if the touch is within handleWidth of it; otherwise the
   * whole range is dragged. Ties go to the to handle. For example, with handleWidth 24, fromX 100
   * and toX 300, a touch at 110 grabs from with an offset of 10, while a touch at 200 drags the
   * range.
   */
  private void chooseDragHandle() {
    dragHandle = DragHandle.RANGE;

    if (!rangeChangeAllowed) {
      return;
    }

    if (Math.abs(lastTouchX - fromX) < Math.abs(lastTouchX - toX)) {
      if (Math.abs(lastTouchX - fromX) < handleWidth) {
        dragHandle = DragHandle.FROM;
        touchOffset = lastTouchX - fromX;
      }
    } else {
      if (Math.abs(lastTouchX - toX) < handleWidth) {
        dragHandle = DragHandle.TO;
        touchOffset = lastTouchX - toX;
      }
    }
  }
}
