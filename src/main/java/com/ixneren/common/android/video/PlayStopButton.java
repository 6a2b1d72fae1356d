/*
 * A custom view that draws one filled path morphing between a play triangle and a stop square.
 * setState records when an animation starts. onDraw then computes how far into the 220 ms
 * animation it is, interpolates the half-height of the right edge, rotates the path about the
 * centre, and keeps invalidating itself until the animation ends. The shape's half-size is
 * computed in onSizeChanged from the view's smaller side.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

public class PlayStopButton extends View {
  public enum PlayState {
    PLAY, STOP;
  }
  private Paint paint;
  private Path path;
  private Matrix m;
  
  private PlayState state = PlayState.PLAY;
  private float size;
  private int color = 0xffffffff;
  /**
   * Zero means no animation is running; otherwise it holds the wall-clock time at which the
   * current state change began.
   */
  private long animStartTime = 0;
  
  public PlayStopButton(Context context) {
    super(context);
    init(context);
  }

  public PlayStopButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PlayStopButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  private void init(Context context) {
    setClickable(true);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    path = new Path();
    m = new Matrix();
  }

  public PlayState getState() {
    return state;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    
    int w = getWidth();
    int h = getHeight();
    
    if (w == 0 || h == 0) {
      return;
    }
    
    final int animDuration = 220; // in ms
    
    // Integer division happens before the conversion to float, so an odd width or height puts the
    // centre half a pixel left or up.
    float cx = w / 2;
    float cy = h / 2;
    
    // animV is the half-height of the right edge: size gives the square's full edge, and 0
    // collapses it to the triangle's point. animX shifts the left edge right by 0.3 × size only in
    // the PLAY state.
    float animV = size;
    float animX = 0;
    if (state == PlayState.PLAY) {
      animX = .3f * size;
      animV = 0f;
    }
    
    
    path.reset();
    
    // left
    path.moveTo(cx - size + animX, cy - size);
    
    // top-right
    int ms = -1;
    // Example: 110 ms after switching to PLAY, animV is halfway from size to 0. invalidate
    // requests the next frame; once 220 ms have passed, the time is reset and the final shape is
    // drawn.
    if (animStartTime != 0) {
      ms = (int) (System.currentTimeMillis() - animStartTime);
      if (ms < animDuration) {
        if (state == PlayState.PLAY) {
          animV = Interpolation.remap(0, animDuration, ms, size, 0f);
        } else {
          animV = Interpolation.remap(0, animDuration, ms, 0f, size);
        }
        invalidate();
      } else {
        animStartTime = 0;
      }
    }

    
    path.lineTo(cx + size, cy - animV);
    
    // When animV is 0 both right corners coincide, so only one vertex is added and the path stays
    // a triangle.
    if (animV != 0f) {
      // bottom-right
      path.lineTo(cx + size, cy + animV);    
    }
    
    // bottom-left
    path.lineTo(cx - size + animX, cy + size);
    
    path.close();
    
    // Rotation runs from -90° to 0° when entering PLAY and from 0° to 90° when entering STOP. It
    // is skipped once the animation has ended, because animStartTime was reset above.
    if (animStartTime != 0) {
      float animAngle;
      if (state == PlayState.PLAY) {
        animAngle = Interpolation.remap(0, animDuration, ms, -90f, 0f);
      } else {
        animAngle = Interpolation.remap(0, animDuration, ms, 0f, 90f);
      }
      m.reset();
      m.postRotate(animAngle, cx, cy);
      path.transform(m);
    }
    
    paint.setColor(color);
    canvas.drawPath(path, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    
    if (w == 0 || h == 0) {
      return;
    }
    
    // Example: a 100 px view gives 22 px, which is then capped at 10 dp converted to pixels.
    size = 0.22f * Math.min(w, h);
    size = MathUtils.min(size, DensityUtils.dpToPx(getContext(),  10));
  }
  
  public void setColor(int newColor) {
    this.color = newColor;
    invalidate();
  }
  
  public void setState(PlayState newState) {
    if (newState == this.state) {
      return;
    }
    
    this.state = newState;
    
    // A state change while an animation is running cancels it, so the new shape appears at once
    // instead of restarting the animation.
    if (animStartTime != 0) {
      animStartTime = 0;
    } else {
      animStartTime = System.currentTimeMillis();
    }
    
    invalidate();
  }
}
