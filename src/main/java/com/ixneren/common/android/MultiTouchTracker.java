/*
 * Turns raw MotionEvents into down and up callbacks for pointer IDs 0 to 9, keeping one reusable
 * Pointer record per ID. A press reports onPointerDown at once. The up comes when the finger
 * lifts, or earlier on a move event once the pointer has been down for longPressMs, after which
 * the pointer is inactive and its real lift is ignored. A cancel deactivates every pointer without
 * any up callback.
 */
package com.ixneren.common.android;

import android.view.MotionEvent;

/**
 * Tracks multiple touch events, supporting up to 10 pointers at a time.
 */
public class MultiTouchTracker {

  public interface TouchListener {

    public void onPointerDown(int pointerId, float startX, float startY);

    public void onPointerUp(int pointerId, float startX, float startY, float lastX, float lastY, int
      timeDiffMs);
  }

  private final TouchListener listener;
  /**
   * Checked only when an ACTION_MOVE arrives, so a pointer held still with no moves is first
   * reported at its lift, with its full duration.
   */
  private int longPressMs = 600;


  private Pointer[] pointers = new Pointer[10];

  public MultiTouchTracker(TouchListener listener) {

    this.listener = listener;
    for (int i =0; i < 10; ++i) {
      pointers[i] = new Pointer();
    }
  }

  public boolean handleTouch(MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) {

      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN: {

        // For ACTION_DOWN these bits are 0, so the same extraction gives the first pointer.
        int pointerIndex = (event.getAction() &  MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        // IDs of 10 and above are ignored, but the event still counts as handled.
        if (pointerId < 10) {
          Pointer pointer = pointers[pointerId];

          pointer.press(event.getX(pointerIndex), event.getY(pointerIndex));
          listener.onPointerDown(pointerId, pointer.startX, pointer.startY);
        }
        return true;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP: {

        int pointerIndex = (event.getAction() &  MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        // The active check skips pointers already reported by the long-press path or cleared by a
        // cancel.
        if (pointerId < 10 && pointers[pointerId].active) {
          pointers[pointerId].release(event.getX(pointerIndex), event.getY(pointerIndex));
          dispatchPointerUp(pointerId);
        }
        return true;
      }

      case MotionEvent.ACTION_MOVE: {


        // A move event carries every current pointer, so each tracked pointer gets its latest
        // position.
        for (int pointerIndex = 0; pointerIndex < event.getPointerCount(); ++pointerIndex) {
          int pointerId = event.getPointerId(pointerIndex);
          if (pointerId >= 0 && pointerId < 10 &&  pointers[pointerId].active) {
            pointers[pointerId].move(event.getX(pointerIndex), event.getY(pointerIndex));
          }
        }


        // handle long presses
        long currentTimeMillis = System.currentTimeMillis();
        for (int pointerId = 0; pointerId < 10; ++pointerId) {
          Pointer pointer = pointers[pointerId];
          if (pointer.active) {
            if (currentTimeMillis - pointer.downTime >= longPressMs) {
              pointers[pointerId].finish();
              dispatchPointerUp(pointerId);
            }
          }
        }


        return true;
      }

      case MotionEvent.ACTION_CANCEL: {
        for (int pointerId = 0; pointerId < 10; ++pointerId) {
          pointers[pointerId].active = false;
        }
        return true;
      }

    }
    return false;
  }

  /**
   * The argument is a pointer ID, used directly as the array slot; the end position is the last
   * one recorded by move or release.
   */
  private void dispatchPointerUp(int pointerIndex) {
    Pointer pointer = pointers[pointerIndex];
    listener.onPointerUp(pointerIndex, pointer.startX, pointer.startY, pointer.currentX, pointer
      .currentY, pointer.duration);
  }

  private static class Pointer {
    private long downTime;
    private boolean active;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    /**
     * Milliseconds from press to finish, set when the pointer is released or times out.
     */
    private int duration;

    private void release(float x, float y) {

      currentX = x;
      currentY = y;
      finish();
    }

    private void move(float x, float y) {

      currentX = x;
      currentY = y;
    }

    private void press(float x, float y) {

      active = true;
      downTime = System.currentTimeMillis();
      currentX = startX= x;
      currentY = startY= y;
    }

    private void finish() {
      duration = (int) (System.currentTimeMillis() - downTime);
      active = false;
    }
  }
}
