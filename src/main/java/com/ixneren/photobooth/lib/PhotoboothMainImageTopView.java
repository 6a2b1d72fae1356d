/*
 * Overlay view that circles the detected faces and lets a tap choose one. Face rects are mapped
 * through imageMatrix into view coordinates, both for drawing and for hit-testing, so the list and
 * the matrix must both be set before anything shows. Circles appear only when there are at least
 * two faces, and only for 1200 ms after the last tap. They are fully opaque for 600 ms, then fade
 * for 600 ms, and onDraw keeps calling invalidate during that window.
 */
package com.ixneren.photobooth.lib;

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

import app.res.ColorResources;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.geometry.Interpolation;

import java.util.List;

public class PhotoboothMainImageTopView extends View implements View.OnTouchListener {
	
	private Paint paint = new Paint();
	/**
	 * Stored by reference, so changes the caller later makes to this matrix show up in the next
	 * draw.
	 */
	private Matrix imageMatrix;
	private List<RectF> faceRects;
	private RectF mappedRect = new RectF();
	private int selectedFaceIndex = 0;
	private OnFaceSelectedListener faceSelectedListener;
	/**
	 * Zero until the first tap, so nothing is drawn before one.
	 */
	private long lastTouchTime = 0;

	public PhotoboothMainImageTopView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		paint.setStyle(Paint.Style.STROKE);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		
		// More than 1200 ms after the last tap: draw nothing and stop requesting redraws.
		if (lastTouchTime < now - 600 - 600) {
			return;
		}
		
		if (imageMatrix == null || faceRects == null || faceRects.size() < 2) {
			return;
		}
		
		for (int i = 0; i < faceRects.size(); i++) {
			RectF rect =  faceRects.get(i);
			imageMatrix.mapRect(mappedRect, rect);
			if (i == selectedFaceIndex) {
				paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 5.0f));
				paint.setColor(ContextCompat.getColor(getContext(), ColorResources.accent));
			} else {
				paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0f));
				paint.setColor(Color.LTGRAY);
			}
			
			if (lastTouchTime < now - 600) {
				// Second 600 ms: 900 ms after a tap the input is 300, giving an alpha about
				// halfway from 255 to 0.
				int alpha = (int)Interpolation.remap(0.0f, 600.0f, (float)(now - 600 -lastTouchTime), 255.0f, 0.0f);
				paint.setAlpha(alpha);
			} else {
				paint.setAlpha(255);
			}
			
			// Each circle is centred on the mapped rect, with the rect's width as its diameter.
			canvas.drawCircle(mappedRect.centerX(), mappedRect.centerY(), mappedRect.width() / 2, paint);
		}
		
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageMatrix == null || faceRects == null || faceRects.size() < 2) {
			return true;
		}
		
		// Only a press made while a listener is set selects a face. The first rect in list order
		// that contains the point wins, and the listener is told before selectedFaceIndex changes.
		if (event.getAction() == MotionEvent.ACTION_DOWN && faceSelectedListener != null) {
			for (int i = 0; i < faceRects.size(); i++) {
				RectF rect = faceRects.get(i);
				imageMatrix.mapRect(mappedRect, rect);
				
				if (mappedRect.contains(event.getX(), event.getY())) {
					faceSelectedListener.onFaceSelected(i);
					selectedFaceIndex = i;
					break;
				}
			}
			
			// Set even when the press hit no face, so any press brings the circles back.
			lastTouchTime = System.currentTimeMillis();
			
			invalidate();
		}
		
		// Always consumes the event, including the early return above.
		return true;
	}

	public void setFaceRectList(List<RectF> faceRects2) {
		faceRects = faceRects2;
	}

	public void setImageMatrix(Matrix matrix) {
		imageMatrix = matrix;
	}
	
	public void setOnFaceSelectedListener(OnFaceSelectedListener faceSelectedListener) {
		this.faceSelectedListener = faceSelectedListener;
	}
	
	public PhotoboothMainImageTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoboothMainImageTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	public interface OnFaceSelectedListener {
		public void onFaceSelected(int index);
	}

	/**
	 * Only stores the index; it neither redraws nor notifies the listener.
	 */
	public void setSelectedFaceIndex(int selectedFaceIndex) {
		this.selectedFaceIndex = selectedFaceIndex;
	}
}
