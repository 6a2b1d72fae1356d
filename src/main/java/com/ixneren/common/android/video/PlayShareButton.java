/*
 * Draws a round button with either a play triangle or a share glyph, and reports a click when a
 * press is released inside its bounds. When the size changes, both the normal and the pressed
 * images are rendered once into square bitmaps sized to the width. onDraw then only picks one of
 * them by the pressed flag, which the touch handler sets and clears.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.ThemeUtils;

public class PlayShareButton extends View {
  
  public static enum ButtonAction {
    PLAY, SHARE
  }
  
  private boolean pressed = false;
  private ButtonAction action;
  private Bitmap normalBitmap;
  private Bitmap pressedBitmap;

  public PlayShareButton(Context context, ButtonAction buttonAction) {
    super(context);
    this.action = buttonAction;
  }
  
  private void renderIcon(Bitmap bitmap, Path p, Paint paint, int backgroundColor) {
    Canvas cv = new Canvas(bitmap);
    // The disc radius is 0.44 of the width. The path is filled once in the background color and
    // again in translucent white, so the glyph appears as a light shape over the disc.
    float radius = bitmap.getWidth() * 0.44f;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(backgroundColor);
    cv.drawCircle(bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f, radius, paint);
    cv.drawPath(p, paint);
    paint.setColor(0xC0FFFFFF);
    cv.drawPath(p, paint);
  }

  
  @Override
  protected void onDraw(Canvas canvas) {
    if (pressed) {
      canvas.drawBitmap(pressedBitmap, 0, 0, null);
    } else {
      canvas.drawBitmap(normalBitmap, 0, 0, null);  
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredHeight = getMeasuredHeight();
    // Measures a second time with both sides fixed to the first measured height, which makes the
    // view square.
    super.onMeasure(MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w == 0 || h == 0) {
      return;
    }
    // The bitmaps are rebuilt only for a new non-zero size; both are w by w, so the height is not
    // used.
    if (w == oldw && h == oldh) {
      return;
    }
    
    normalBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
    pressedBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
    int triangleTopMargin = (int) (w * 0.33f);
    
    Path triangle = new Path();
    switch (action) {
      case PLAY:
        constructTriangle(triangle, w, triangleTopMargin);
        break;
      case SHARE:
        constructShareIcon(triangle, w);
        break;
    }
    
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    renderIcon(normalBitmap, triangle, paint, 0x80333333);
    renderIcon(pressedBitmap, triangle, paint, ThemeUtils.getAccentColor(getContext()));
  }
  
  private void constructTriangle(Path triangle, int w, int triangleTopMargin) {
    // For w = 100 the top margin is 33 and the side margin is 5, giving the points (38,33),
    // (72,50) and (38,67). The apex lies at the vertical center.
    float triangleSideMargin = w * 0.05f;
    triangle.moveTo(triangleSideMargin + triangleTopMargin, triangleTopMargin);
    triangle.lineTo(triangleSideMargin + (w - triangleTopMargin), w / 2);
    triangle.lineTo(triangleSideMargin + triangleTopMargin, w - triangleTopMargin);
    triangle.close();
  }
  
  
  private void constructShareIcon(Path p, int w) {
    p.setFillType(Path.FillType.WINDING);
    // For w = 100 this gives circles of radius 6 at (32,50), (62,35) and (62,65), joined by two
    // bars 4 px thick.
    float circleRadius = w * 0.06f;
    float mainCircleX = w * 0.32f;
    float otherCircleX = w * 0.62f;
    float otherCircleY1 = w * 0.35f;
    float otherCircleY2 = w - otherCircleY1;
    float centerY = w * 0.5f;
    float stickHalfH = 0.02f * w ;
    
    p.addCircle(mainCircleX, centerY, circleRadius, Path.Direction.CW);
    p.addCircle(otherCircleX, otherCircleY1, circleRadius, Path.Direction.CW);
    p.addCircle(otherCircleX, otherCircleY2, circleRadius, Path.Direction.CW);
    
    p.moveTo(mainCircleX, centerY - stickHalfH);
    p.lineTo(otherCircleX, otherCircleY1 - stickHalfH);
    p.lineTo(otherCircleX, otherCircleY1 + stickHalfH);
    p.lineTo(mainCircleX, centerY + stickHalfH);
    p.close();
    
    p.moveTo(mainCircleX, centerY - stickHalfH);
    p.lineTo(otherCircleX, otherCircleY2 - stickHalfH);
    p.lineTo(otherCircleX, otherCircleY2 + stickHalfH);
    p.lineTo(mainCircleX, centerY + stickHalfH);
    p.close();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    float x = event.getX();
    float y = event.getY();
    if (action == MotionEvent.ACTION_DOWN) {
      pressed = true;
      invalidate();
    } else if (action == MotionEvent.ACTION_UP) {
      if (pressed) {
        pressed = false;
        invalidate();
        // A click fires only if the release lies inside the view; x must be strictly greater than
        // 0, while y may be 0.
        if (x > 0 && y >= 0 && x < getWidth() && y < getHeight()) {
          performClick();
        }
      }
    } else if (action == MotionEvent.ACTION_CANCEL) {
      pressed = false;
      invalidate();
    }
    // Every event is consumed, so the view keeps receiving the rest of the gesture after
    // ACTION_DOWN.
    return true;
    
  }
  
}
