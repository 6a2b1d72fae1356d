/*
 * Draws diff-game markers over a zoomable bitmap: a green circle for each found difference, a red
 * cross briefly at a missed tap, and a grey mask around a hint rectangle. Found points and
 * highlight bounds are kept as fractions of the bitmap's width and height, and the flash point is
 * kept in bitmap pixels. Each draw maps them through the current image matrix, so the markers
 * follow zoom and pan. flashWrongTap posts a HighlightResetTask that removes the cross after a
 * delay, and showHighlight also starts a zoom animation toward the rectangle's center.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.geometry.Point2;

import app.resources3.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class DiffImageView extends ZoomableImageView {

    private List<DiffPoint> foundPoints = new ArrayList<DiffPoint>(); // in order of finding

    /**
     * Built on the first draw that has a flash point, then reused for every later cross.
     */
    private Bitmap cancelBitmap;
    /**
     * Scratch buffer for reading the image matrix, reused on each draw to avoid allocations.
     */
    private float[] matrixValues = new float[9];
    /**
     * Bitmap-pixel position of the current wrong-tap cross, or null when none is shown;
     * HighlightResetTask reads and clears it directly.
     */
    Point2 flashPoint;


    private boolean highlightVisible = false;
    /**
     * The four highlight bounds are fractions of the bitmap size, so 0 is the left or top edge and
     * 1 the right or bottom edge.
     */
    private float highlightLeft;
    private float highlightTop;
    private float highlightRight;
    private float highlightBottom;

    private Paint dimPaint = new Paint();
    private Matrix inverseMatrix = new Matrix();
    /**
     * Shared scratch pair, used by flashWrongTap and by onDraw, both on the UI thread.
     */
    private float[] touchPoint = new float[2];
    private Paint circlePaint;
    /**
     * Radius in pixels at fit scale; onDraw scales it with the current zoom.
     */
    private int circleRadius;

	public DiffImageView(Context context) {
		super(context);
		initPaints(context);
	}

	public DiffImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * No duplicate check is done; a point added twice is drawn twice at the same spot.
	 */
	public void addFoundPoint(DiffPoint point) {
	    foundPoints.add(point);
	    invalidate();
	}

    /**
     * x and y are view coordinates from the tap, and duration is the delay in milliseconds before
     * the cross is removed.
     */
    public void flashWrongTap(float x, float y, int duration) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        // convert the view coordinates into bitmap coordinates
        getImageMatrix().invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoint);
        flashPoint = new Point2(touchPoint[0], touchPoint[1]);
        // A newer wrong tap replaces flashPoint with a new object, so the older task no longer
        // matches and leaves the new cross visible.
        postDelayed(new HighlightResetTask(this, flashPoint), duration);
        invalidate();
    }

    public void clearFoundPoints() {
        foundPoints.clear();
        invalidate();
    };

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    for (DiffPoint dp : foundPoints) {
	        Point2 screenPoint = toViewPoint(dp);
	        getImageMatrix().getValues(matrixValues);
	        // The matrix uses one scale for both axes, so MSCALE_Y also gives the horizontal zoom;
	        // for example, at fit 0.5 and current 1.0 the circle is drawn at twice circleRadius.
	        float scale = matrixValues[Matrix.MSCALE_Y];

	        canvas.drawCircle(screenPoint.x, screenPoint.y, circleRadius * (scale / getScaleFit()), circlePaint);
	    }

        if (flashPoint != null) {
            touchPoint[0] = flashPoint.x;
            touchPoint[1] = flashPoint.y;
            getImageMatrix().mapPoints(touchPoint);
            if (cancelBitmap == null) {
                // The icon is decoded here rather than in the constructor because drawing is the
                // first point where it is needed.
                Bitmap src = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_cancel);
                cancelBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint2 = new Paint();
                // SRC_IN keeps the icon's alpha shape and replaces its colour with opaque light
                // red.
                paint2.setColorFilter(new PorterDuffColorFilter(0xFFFF6060, PorterDuff.Mode.SRC_IN));
                new Canvas(cancelBitmap).drawBitmap(src, 0, 0, paint2);
            }

            // Offsets by half the icon size so the cross is centred on the tapped point.
            canvas.drawBitmap(cancelBitmap, touchPoint[0] - cancelBitmap.getWidth() / 2, touchPoint[1] - cancelBitmap.getHeight() / 2, null);
        }
        if (highlightVisible) {
            // dim everything outside the highlighted rectangle
            Point2 topLeftScreen = bitmapToViewPoint(highlightLeft, highlightTop);
            Point2 bottomRightScreen = bitmapToViewPoint(highlightRight, highlightBottom);
            // Four strips together cover everything except the highlight: the top and bottom
            // strips span the full width, and the left and right strips fill the band between
            // them.
            canvas.drawRect(0, 0, getWidth(), topLeftScreen.y, dimPaint);
            canvas.drawRect(0, bottomRightScreen.y, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, topLeftScreen.y, topLeftScreen.x, bottomRightScreen.y, dimPaint);
            canvas.drawRect(bottomRightScreen.x, topLeftScreen.y, getWidth(), bottomRightScreen.y, dimPaint);
        }
	}

    /**
     * Scales the fractions by the bitmap size and then maps them to the view; for example, 0.5 on
     * an 800-pixel-wide bitmap gives x = 400 before mapping. A bitmap must already be set.
     */
    private Point2 bitmapToViewPoint(float xFraction, float yFraction) {
        Bitmap toUse = getBitmap();
        float[] flashPoint = new float[] { xFraction * toUse.getWidth(), yFraction * toUse.getHeight()};
        getImageMatrix().mapPoints(flashPoint);
        return new Point2(flashPoint[0], flashPoint[1]);
    }

    private Point2 toViewPoint(DiffPoint dp) {
        return bitmapToViewPoint(dp.getX(), dp.getY());
    }

    /**
     * The bounds are bitmap fractions, and the view zooms to 1.5 times fit scale centred on the
     * rectangle; for example, 0.25–0.75 on both axes centres on 0.5, 0.5.
     */
    public void showHighlight(float left, float top, float right, float bottom) {
        highlightVisible = true;
        highlightLeft = left;
        highlightTop = top;
        highlightRight = right;
        highlightBottom = bottom;

        animateTo((left + right) / 2f, (top + bottom) / 2f, 1.5f);
        invalidate();
    }

    public void hideHighlight() {
        // Invalidates only when a highlight was shown, so repeated hides cost no redraw.
        if (highlightVisible) {
            highlightVisible = false;
            invalidate();
        }
    }
    
    public void initPaints(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.GREEN);
        float strokeWidth = DensityUtils.dpToPx(context, 2);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        
        // Semi-transparent grey, so the dimmed area still shows the image underneath.
        dimPaint.setColor(0xA0606060);
        dimPaint.setStyle(Paint.Style.FILL);
        
        circleRadius = (int) DensityUtils.dpToPx(context, 24);
    }

}
