/*
 * Draws a translucent filled circle that glides from one screen point to another over durationMs,
 * then removes itself. show() adds a full-size RippleView to the activity's content container.
 * Each onDraw eases the elapsed progress with the interpolator and calls invalidate until progress
 * reaches 1. A RemoveRippleTask posted 100 ms after the last frame calls removeRipple, which
 * detaches the view.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.ixneren.common.geometry.MathUtils;

public class RippleAnimator {
  private Activity activity;

  private RippleView rippleView;
  private float startX;
  private float startY;
  private float endX;
  private float endY;
  private int radius;
  private int color = 0x60808080;
  private int durationMs = 300;
  private Interpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();

  public RippleAnimator(Activity activity, float x1, float y1, float x2, float y2) {
    this.activity = activity;
    startX = x1;
    startY = y1;
    endX = x2;
    endY = y2;

    // The circle radius is 36 dp converted to pixels for the activity's density.
    radius = (int)DensityUtils.dpToPx(activity, 36);
  }

  class RippleView extends View {

    // the owning animator, used by RemoveRippleTask
    final RippleAnimator animator = RippleAnimator.this;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private long startTime = 0;
    private boolean finished = false;
    private int[] location = null;

    public RippleView(Context context) {
      super(context);
      paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      if (this.getWidth() == 0 || this.getHeight() == 0) {
        return;
      }
      // The clock starts on the first frame that has a size, not when show() is called.
      if (startTime == 0) {
        startTime = System.currentTimeMillis();
      }
      // Start and end points are screen coordinates; the view's screen offset is read once and
      // subtracted below so the circle is drawn in view-local coordinates.
      if (location == null) {
        location = new int[2];
        getLocationOnScreen(location);
      }

      // Example: 150 ms elapsed with the 300 ms default gives progress 0.5; any time past
      // durationMs is clamped to 1, which ends the animation.
      float progress = (int)(System.currentTimeMillis() - startTime) / (float) durationMs;
      progress = MathUtils.min(progress, 1.f);
      boolean isDone = progress == 1.f;

      float interpolatedDist = interpolator.getInterpolation(progress);
      float x = startX + interpolatedDist * (endX - startX);
      float y = startY + interpolatedDist * (endY - startY);
      x -= location[0];
      y -= location[1];

      paint.setColor(color);
      canvas.drawCircle(x, y, radius, paint);

      if (isDone) {
        // The finished flag ensures only one removal is posted, even if more draws happen before
        // it runs.
        if (!finished) {
          finished = true;
          getHandler().postDelayed(new RemoveRippleTask(this), 100);
        }
      } else {
        invalidate();
      }
    }

  }

  final void removeRipple() {
    // Returns early when no view is shown or it was already removed, so repeated calls do nothing.
    if (rippleView == null) {
      return;
    }

    ViewParent rippleContainer = rippleView.getParent();
    ((ViewGroup)rippleContainer).removeView(rippleView);
    rippleView = null;
  }

  public void setDuration(int duration) {
    this.durationMs = duration;
  }

  public void show() {
    ViewGroup rippleContainer = AppUtils.getContentContainer(activity);
    if (rippleContainer == null) {
      return;
    }

    rippleView = new RippleView(activity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    rippleContainer.addView(rippleView, params);
  }

}
