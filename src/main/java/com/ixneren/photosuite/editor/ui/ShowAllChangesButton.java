package com.ixneren.photosuite.editor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Reports press and release separately so a caller can act for as long as the button is held.
 */
public class ShowAllChangesButton extends ImageButton {

  public static interface OnPressListener {
    void onPress(View view);

    void onRelease(View view);
  }

  private OnPressListener listener = null;

  public ShowAllChangesButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ShowAllChangesButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShowAllChangesButton(Context context) {
    super(context);
  }

  @TargetApi(21)
  public ShowAllChangesButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Always returns true, so the button keeps the whole gesture even when disabled; moves are
   * swallowed and never passed to the base class.
   */
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (isEnabled()) {
          if (listener != null) {
            listener.onPress(this);
          }
          super.onTouchEvent(event);
        }
        return true;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // A cancelled gesture also calls onRelease, so a listener waiting for release leaves the
        // pressed state.
        if (isEnabled()) {
          if (listener != null) {
            listener.onRelease(this);
          }
          super.onTouchEvent(event);
        }
        return true;
    }

    return true;
  }

  public void setOnPressListener(OnPressListener listener) {
    this.listener = listener;
  }
}
