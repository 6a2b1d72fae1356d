/*
 * Adds three paints to the stroke view: a filled hand paint, a paper outline paint 2.5 dp wide,
 * and a filled touch-marker paint. It also adds a paper shape that subclasses draw through
 * fillPaperPath and fetch through getters each frame.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class PaperView extends AnimatedStrokeView {
	
	enum PaperShape {
		SQUARE,
		CIRCLE
	}

	private PaperShape paperShape = PaperShape.SQUARE;
	private Paint handFillPaint;
	private Paint paperPaint;
	private Paint touchPointPaint;
	
	public PaperView(Context context) {
		super(context);
		initPaints(context);
	}

	public PaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public PaperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}

	@TargetApi(21)
	public PaperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints(context);
	}
	
	private void initPaints(Context context) {
		handFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handFillPaint.setStyle(Paint.Style.FILL);
		handFillPaint.setColor(0XFF555555);
		
		paperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paperPaint.setStyle(Paint.Style.STROKE);
		paperPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.5f));
		paperPaint.setColor(0XFFC8C8C8);

		touchPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchPointPaint.setStyle(Paint.Style.FILL);
		touchPointPaint.setColor(0XFFFF4081);
	}
	
	/**
	 * Clears the path, then adds an outline centred at the origin with half-size w: a 2w square or
	 * a circle of radius w. Callers translate it afterward.
	 */
	void fillPaperPath(Path path, float w) {
		path.reset();
		switch (paperShape) {
		case SQUARE:
			path.moveTo(-w, -w);
			path.lineTo(w, -w);
			path.lineTo(w, w);
			path.lineTo(-w, w);
			path.close();
			break;
		case CIRCLE:
			path.addCircle(0, 0, w, Path.Direction.CCW);
			break;
		}
	}
	
	public Paint getHandFillPaint() {
		return handFillPaint;
	}
	
	public Paint getPaperPaint() {
		return paperPaint;
	}
	
	public Paint getTouchPointPaint() {
		return touchPointPaint;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Affects only later fillPaperPath calls and does not invalidate, so the change appears on the
	 * next draw.
	 */
	public void setPaperShape(PaperShape paperShape) {
		this.paperShape = paperShape;
	}
}
