/*
 * Turns raw touch events into one-finger drags, two-finger drags, and two-finger scale/rotate
 * transforms, and reports each to a GestureListener. state is 0 when idle, 1 for a one-finger
 * drag, 2 for a two-finger drag and 3 for a transform; endGesture sends the matching end callback
 * and resets it to 0. onTouchEvent tracks the primary and secondary pointer ids and feeds events
 * to updateGesture. updateGesture compares current positions with start positions, switches state
 * on slop thresholds, and resets the start positions after each reported step, so the values it
 * reports are incremental.
 */
package com.ixneren.photosuite.editor.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Segment;

public class TwoFingerGestureDetector {
  public static interface GestureListener {
    void onDragStart(TwoFingerGestureDetector gestureDetector, float startX, float startY);
    void onDrag(TwoFingerGestureDetector gestureDetector, float deltaX, float deltaY);
    void onDragEnd(TwoFingerGestureDetector gestureDetector);

    void onGestureStart(TwoFingerGestureDetector gestureDetector);

    void onTransform(TwoFingerGestureDetector gestureDetector, float scale, float tx, float ty, float angle);

    boolean onDown(TwoFingerGestureDetector gestureDetector, MotionEvent e);

    void onTransformEnd(TwoFingerGestureDetector gestureDetector);
  }

  private int primaryPointerId;
  private int secondaryPointerId;

  private int state;

  private float touchSlop;

  private float startX;
  private float startY;
  private float startX2;
  private float startY2;

  private float currentX;
  private float currentY;
  private float currentX2;
  private float currentY2;

  /**
   * Finger spread recorded when a two-finger drag or transform begins. In state 2, a change of
   * more than distanceSlop from it switches to a transform.
   */
  private float previousValue;

  private float angleThreshold = 2;

  private GestureListener listener;
  private float distanceSlop;

  private boolean dispatched = true;

  private boolean rotationEnabled = false;

  public TwoFingerGestureDetector(Context context, GestureListener listener) {
    primaryPointerId = -1;
    secondaryPointerId = -1;

    state = 0;
    this.listener = listener;

    float density = context.getResources().getDisplayMetrics().density;
    // Slops are in dp scaled by display density: 12 dp of movement starts a drag, and 24 dp of
    // spread change starts a transform.
    touchSlop = 12 * density;
    distanceSlop = 24 * density;
  }

  /**
   * Returns the change in angle of the line between the two fingers since the start positions, in
   * degrees within (-180, 180]. For example, a raw difference of 270 becomes -90. It is always 0
   * while rotation is disabled, so angle checks cannot trigger then.
   */
  private float computeRotation() {
    if (rotationEnabled) {
      float secondaryFingerAngle1 = Segment.computeAngle(startX, startY, startX2, startY2);
      float secondaryFingerAngle2 = Segment.computeAngle(currentX, currentY, currentX2, currentY2);

      float actionAngle = MathUtils.toDegrees(secondaryFingerAngle1 - secondaryFingerAngle2);

      actionAngle = actionAngle % 360;
      if (actionAngle <= -180) {
        actionAngle += 360;
      } else if (actionAngle > 180) {
        actionAngle -= 360;
      }
      // keep the action angle within the -180 - 180 range

      return actionAngle;
    } else {
      return 0;
    }
  }

  public void setRotationEnabled(final boolean rotationEnabled) {
    this.rotationEnabled = rotationEnabled;
  }

  private void updateGesture(MotionEvent event) {
    if (primaryPointerId < 0) {
      return;
    }

    // With several pointers, the primary is found by id, because its index can shift as other
    // fingers go down and up.
    if (event.getPointerCount() <= 1) {
      currentX = event.getX();
      currentY = event.getY();
    } else {
      final int primaryPointerIndex = event.findPointerIndex(primaryPointerId);
      if (primaryPointerIndex > -1) {
        currentX = event.getX(primaryPointerIndex);
        currentY = event.getY(primaryPointerIndex);
      }
    }

    if (secondaryPointerId >= 0) {
      final int secondaryPointerIndex = event.findPointerIndex(secondaryPointerId);
      if (secondaryPointerIndex > -1) {
        currentX2 = event.getX(secondaryPointerIndex);
        currentY2 = event.getY(secondaryPointerIndex);
      }
    }

    float deltaX = currentX - startX;
    float deltaY = currentY - startY;
    float scale;
    float distance;

    boolean updateStartPos = false;

    if (state == 1) {
      listener.onDrag(this, deltaX, deltaY);
      updateStartPos = true;
    } else if (state == 2) {
      listener.onDrag(this, deltaX, deltaY);
      updateStartPos = true;

      distance = Segment.distance(currentX, currentY, currentX2, currentY2);
      float angle = computeRotation();

      // A two-finger drag becomes a transform when the spread changes by more than distanceSlop or
      // the angle exceeds angleThreshold (2 degrees). The drag is ended first, so onDragEnd
      // arrives before onGestureStart.
      if (MathUtils.abs(distance - previousValue) > distanceSlop
          || MathUtils.abs(angle) > angleThreshold) {
        endGesture();
        state = 3;
        listener.onGestureStart(this);

        previousValue = distance;
      }
    } else if (state == 3) {
      distance = Segment.distance(startX, startY, startX2, startY2);
      float currentDistance = Segment.distance(currentX, currentY, currentX2, currentY2);
      scale = currentDistance / distance;
      float angle = computeRotation();

      // Reports a step only when scale is outside 0.995..1.015 or the angle is at least 1 degree.
      // Until then the start positions stay put, so small movements add up. Scale is relative to
      // the last step: fingers going from 200 px to 210 px apart give 1.05. The pivot is the
      // midpoint between the fingers.
      if (scale <= 0.995f || scale >= 1.015f || angle <= -1 || angle >= 1) {
        float transformX = (currentX + currentX2) / 2;
        float transformY = (currentY + currentY2) / 2;

        listener.onTransform(this, scale, transformX, transformY, angle);
        updateStartPos = true;

      } else if ((MathUtils.abs(deltaX) >= touchSlop || MathUtils.abs(deltaY) >= touchSlop)
          && MathUtils.abs(currentDistance - distance) < touchSlop
          && MathUtils.abs(angle) < angleThreshold) {
        // Falls back to a two-finger drag when the primary finger moves touchSlop while the spread
        // and angle stay nearly fixed.
        endGesture();
        state = 2;
        listener.onDragStart(this, currentX, currentY);
        previousValue = currentDistance;
        updateStartPos = true;
      }

    } else {
      // From idle, one finger starts a drag after moving touchSlop along either axis. With two
      // fingers, the spread-or-angle test runs first, so a transform wins over a plain drag.
      if (secondaryPointerId < 0) {
        if (MathUtils.abs(deltaX) >= touchSlop || MathUtils.abs(deltaY) >= touchSlop) {
          state = 1;
          listener.onDragStart(this, currentX, currentY);
          updateStartPos = true;
        }
      } else {
        distance = Segment.distance(startX, startY, startX2, startY2);
        float currentDistance = Segment.distance(currentX, currentY, currentX2, currentY2);
        float angle = computeRotation();

        float action = currentDistance - distance;

        if (MathUtils.abs(action) > distanceSlop || MathUtils.abs(angle) > angleThreshold) {
          state = 3;
          listener.onGestureStart(this);
          updateStartPos = true;
          previousValue = currentDistance;
        } else if ((MathUtils.abs(deltaX) >= touchSlop || MathUtils.abs(deltaY) >= touchSlop)
            && MathUtils.abs(action) < touchSlop
            && MathUtils.abs(angle) < angleThreshold) {

            state = 2;
            listener.onDragStart(this, currentX, currentY);
            updateStartPos = true;
            previousValue = currentDistance;
        }
      }
    }

    if (updateStartPos) {
      startX = currentX;
      startY = currentY;
      startX2 = currentX2;
      startY2 = currentY2;
    }
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Bits 8 to 15 of the action hold the index of the pointer that triggered the event.
        primaryPointerId = event.getPointerId((event.getAction() & 0xff00) >> 8);
        secondaryPointerId = -1;
        int primaryPointerIndex = event.findPointerIndex(primaryPointerId);
        if (primaryPointerIndex > -1) {
          startX = event.getX(primaryPointerIndex);
          startY = event.getY(primaryPointerIndex);
        }
        dispatched = true;
        listener.onDown(this, event);
        return true;

      case MotionEvent.ACTION_POINTER_DOWN:
        if (secondaryPointerId < 0) {

          // A second finger ends any one-finger gesture and sends the listener a synthetic
          // ACTION_CANCEL at the last primary position. It then clears dispatched so later events
          // skip onDown. A third finger is ignored while a secondary finger is being tracked.
          endGesture();
          MotionEvent ev = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_CANCEL, currentX, currentY, 0);
          listener.onDown(this, ev);
          ev.recycle();
          dispatched = false;

          int pointerId = event.getPointerId((event.getAction() & 0xff00) >> 8);
          secondaryPointerId = pointerId;
          int secondaryPointerIndex = event.findPointerIndex(pointerId);
          if (secondaryPointerIndex > -1) {
            startX2 = event.getX(secondaryPointerIndex);
            startY2 = event.getY(secondaryPointerIndex);
          }
          updateGesture(event);
        }
        return true;

      case MotionEvent.ACTION_POINTER_UP:
        // When either tracked finger lifts, the remaining finger becomes primary and its start
        // position is re-read from this event. Other pointers lifting change nothing.
        int id = event.getPointerId((event.getAction() & 0xff00) >> 8);
        boolean updatestart = false;
        if (id == secondaryPointerId) {
          secondaryPointerId = -1;
          updatestart = true;
        } else if (id == primaryPointerId) {
          primaryPointerId = secondaryPointerId;
          startX = startX2;
          startY = startY2;
          secondaryPointerId = -1;
          updatestart = true;
        }


        if (updatestart) {
          endGesture();
          int sec_pid = event.findPointerIndex(primaryPointerId);
          if (sec_pid > -1) {
            startX = event.getX(sec_pid);
            startY = event.getY(sec_pid);
          }
          updateGesture(event);
        }

        return true;


      case MotionEvent.ACTION_MOVE:
        // While only the primary finger is down and dispatched is still set, onDown sees the move
        // first. If it returns true, the move is consumed and gesture tracking is skipped.
        if (!dispatched || secondaryPointerId != -1 || !listener.onDown(this, event)) {
          updateGesture(event);
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        endGesture();
        // Only a listener that was not sent the synthetic cancel receives the up event. dispatched
        // is then reset for the next touch sequence.
        if (dispatched) {
          listener.onDown(this, event);
        }

        dispatched = true;
        return true;
    }

    return false;
  }

  private void endGesture() {
    if (state == 1) {
      listener.onDragEnd(this);
    } else if (state == 2) {
      listener.onDragEnd(this);
    } else if (state == 3) {
      listener.onTransformEnd(this);
    }
    state = 0;
  }

  /**
   * Wraps angle + additionalAngle into [0, 360), snaps values within 5 degrees of a right angle to
   * that angle, and remaps each remaining 80-degree span onto the full 90. For example, 45 stays
   * 45 and 10 becomes 5.625. Values above 355 return 0. An additionalAngle of exactly 0 returns
   * angle untouched.
   */
  public static float snapAngle(float angle, float additionalAngle) {
    if (additionalAngle == 0) {
      return angle;
    }

    float ra = (angle + additionalAngle) % 360;
    if (ra < 0) {
      ra += 360;
    }

    if (ra <= 5) {
      return 0;
    } else if (ra <= 85) {
      return Interpolation.remap(5, 85, ra, 0, 90);
    } else if (ra <= 95) {
      return 90;
    } else if (ra <= 175) {
      return Interpolation.remap(95, 175, ra, 90, 180);
    } else if (ra <= 185) {
      return 180;
    } else if (ra <= 265) {
      return Interpolation.remap(185, 265, ra, 180, 270);
    } else if (ra <= 275) {
      return 270;
    } else if (ra <= 355) {
      return Interpolation.remap(275, 355, ra, 270, 360);
    }

    return 0;
  }
}
