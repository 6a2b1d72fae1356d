/*
 * Overlay that outlines detected faces on a photo and lets the user pick one by tapping. Face
 * rectangles in image coordinates are mapped through the supplied image matrix into view
 * coordinates, both for drawing and for hit-testing. The outlines appear only after a touch: fully
 * opaque for 600 ms, then fading over the next 600 ms. After that nothing is drawn until the next
 * touch. With fewer than two faces the view draws nothing and ignores taps.
 */
package com.ixneren.face.manipulation.photobooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.DisplayUtils;
import com.ixneren.common.math.MathUtils;

import java.util.List;

import app.face.resources.R;

public class PhotoboothMainImageTopView extends View implements View.OnTouchListener {
  private Paint paint = new Paint();
  private Matrix imageMatrix;
  private List<RectF> faceRects;
  /**
   * Scratch rect reused for every mapped face, both when drawing and when hit-testing.
   */
  private RectF faceRect = new RectF();
  private OnFaceSelectedListener faceSelectedListener;
  private int selectedIndex = 0;
  
  /**
   * Starting at 0 means nothing is drawn before the first touch.
   */
  private long lastTouchTime = 0;
  
  public interface OnFaceSelectedListener {
    public void onFaceSelected(int index);
  }
  
  public PhotoboothMainImageTopView(Context context) {
    super(context);
    init(context);
  }

  public PhotoboothMainImageTopView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PhotoboothMainImageTopView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  private void init(Context context) {
    paint.setStyle(Paint.Style.STROKE);
    
    setOnTouchListener(this);
  }

  public void setImageMatrix(Matrix matrix) {
    imageMatrix = matrix;
  }
  
  public void setFaceRectList(List<RectF> faceRectList) {
    faceRects = faceRectList;
  }
  
  public void setOnFaceSelectedListener(OnFaceSelectedListener listener) {
    faceSelectedListener = listener;
  }

  public void setSelectedFaceIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    long now = System.currentTimeMillis();
    
    // Past 1200 ms the method returns before invalidate, which stops the redraw loop until the
    // next touch.
    if (lastTouchTime < now - 600 - 600) {
      return;
    }
    
    if (imageMatrix == null || faceRects == null || faceRects.size() < 2) {
      return;
    }

    for (int i=0; i<faceRects.size(); i++) {
      RectF rect = faceRects.get(i);
      imageMatrix.mapRect(faceRect, rect);

      // The selected face gets a 5dp stroke in the accent colour; the others get 2dp light grey.
      if (i == selectedIndex) {
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 5));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
      } else {
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2));
        paint.setColor(Color.LTGRAY);
      }

      // For a touch 900 ms ago, timeSinceLastTouch is 300, the midpoint of the 0–600 fade window.
      if (lastTouchTime < now - 600) {
        long timeSinceLastTouch = now - 600 - lastTouchTime;
        int alpha = (int) MathUtils.interpolate(0, 600, timeSinceLastTouch, 255, 0);
        paint.setAlpha(alpha);
      } else {
        paint.setAlpha(255);
      }

      // The circle is centred on the mapped rect and its radius is half the rect's width; the
      // height is not used.
      canvas.drawCircle(faceRect.centerX(), faceRect.centerY(), faceRect.width()/2, paint);
    }
    


    invalidate();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returns true even when faces are not set, so every touch is consumed.
    if (imageMatrix == null || faceRects == null || faceRects.size() < 2) {
      return true;
    }
    
    // Only ACTION_DOWN counts, and only when a listener is set. The first face in list order whose
    // mapped rect contains the point wins.
    if (event.getAction() == MotionEvent.ACTION_DOWN && faceSelectedListener != null) {
      for (int i=0; i<faceRects.size(); i++) {
        RectF rect = faceRects.get(i);
        imageMatrix.mapRect(faceRect, rect);
        if (faceRect.contains(event.getX(), event.getY())) {
          faceSelectedListener.onFaceSelected(i);
          selectedIndex = i;
          break;
        }
      }
      
      // Updated even when the tap misses every face, so the outlines still reappear.
      lastTouchTime = System.currentTimeMillis();
      invalidate();
    }
    return true;
  }
}
