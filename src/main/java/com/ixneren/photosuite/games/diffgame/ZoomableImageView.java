/*
 * A view that draws one bitmap with pinch zoom and drag pan. Its state is scale plus panX and
 * panY, the bitmap pixel shown at the view's centre. computeMatrix turns that state into the
 * drawing matrix, and clampPan stops the image from being pushed off the view. Gesture callbacks
 * change scale or pan directly, while animateTo blends toward a target over 200 ms by redrawing
 * from onDraw. An optional linked view receives the same touch events, so two views can zoom and
 * pan together.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.photosuite.editor.ui.TwoFingerGestureDetector;

public class ZoomableImageView extends View implements
        TwoFingerGestureDetector.GestureListener {

    private float minScale = 1f;
    /**
     * A multiple of the fit scale, not an absolute scale; for example, fit 0.4 with 2.5 caps zoom
     * at 1.0.
     */
    private float maxScale = 2.5f;

    private Bitmap bitmap = null;

    /**
     * Stays 0 until fitToScreen runs with a bitmap and a non-zero view size.
     */
    private float scale = 0;
    /**
     * panX and panY are the bitmap-pixel coordinates drawn at the view's centre.
     */
    private float panX;
    private float panY;

    private Matrix drawMatrix = new Matrix();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private TwoFingerGestureDetector gestureHandler;

    // animated zoom
    private float animStartScale;
    private float animStartPanX;
    private float animStartPanY;

    private float animEndScale;
    private float animEndPanX;
    private float animEndPanY;

    /**
     * 0 means no animation is running; drags and pinches reset it to 0 to stop any animation in
     * progress.
     */
    private long animStartTime = 0;

    private ZoomableImageView synchronizedView;

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures(context);
    }

    private void initGestures(Context context) {
        gestureHandler = new TwoFingerGestureDetector(context, this);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public ZoomableImageView(Context context) {
        super(context);
        initGestures(context);
    }

    // keeps the bitmap covering the view, or centered when it is smaller than the view
    void clampPan() {
        // Needs a bitmap. At or below fit scale it snaps back to the centred fit; otherwise it
        // nudges the pan so no gap shows at an edge.
        float fitScale = getScaleFit();


        if (scale <= fitScale) {
            scale = fitScale;
            panX = bitmap.getWidth() / 2;
            panY = bitmap.getHeight() / 2;
        } else {
            computeMatrix(drawMatrix);
            // Shares one scratch array to avoid allocating on every gesture.
            float[] points = matrixPoints;
            points[0] = 0;
            points[1] = 0;
            points[2] = bitmap.getWidth();
            points[3] = bitmap.getHeight();
            drawMatrix.mapPoints(points);
            float left = points[0];
            float top = points[1];
            float right = points[2];
            float bottom = points[3];
            // If the scaled image is narrower than the view on this axis, that axis is centred
            // instead of shifted.
            if (right - left < getWidth()) {
                panX = bitmap.getWidth() / 2;
            } else if (left > 0) {
                // Example: with the scale at 2 and the left edge drawn at 100, panX grows by 50,
                // which moves the edge back to 0.
                panX += left / scale;
            } else if (right < getWidth()) {
                panX -= (getWidth() - right) / scale;
            }
            if (bottom - top < getHeight()) {
                panY = bitmap.getHeight() / 2;
            } else if (top > 0) {
                panY += top / scale;
            } else if (bottom < getHeight()) {
                panY -= (getHeight() - bottom) / scale;
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Matrix imageMatrix = new Matrix();

    /**
     * Returns the same Matrix object on every call, recomputed each time; callers should not keep
     * it across later zoom or pan changes.
     */
    Matrix getImageMatrix() {
        computeMatrix(imageMatrix);
        return imageMatrix;
    }

    float getScaleFit() {
        // Uses the smaller of the two ratios so the whole bitmap fits; for example, a 1080x1920
        // view with a 2000x1000 bitmap gives min(0.54, 1.92) = 0.54.
        return MathUtils.min2(getWidth() / ((float) bitmap.getWidth()), getHeight()
                / ((float) bitmap.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            if (animStartTime != 0) {
                // r is the fraction of the 200 ms animation that has elapsed, capped at 1.
                float delta = (int) (System.currentTimeMillis() - animStartTime);
                float r = delta / 200f; // 200ms anim
                if (r >= 1f) {
                    r = 1f;
                    animStartTime = 0;
                } else {
                    // Redraws every frame until r reaches 1; at that point animStartTime is
                    // cleared so later draws stop animating.
                    invalidate();
                }
                scale = Interpolation.remap(0, 1, r, animStartScale, animEndScale);
                panX = Interpolation.remap(0, 1, r, animStartPanX, animEndPanX);
                panY = Interpolation.remap(0, 1, r, animStartPanY, animEndPanY);
                // Clamping on each frame pulls back an animation target that would show empty
                // edges.
                clampPan();
            }

            computeMatrix(drawMatrix);
            canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Size is 0 before layout, and fitToScreen needs a real size, so fitting waits for this
        // callback.
        if (bitmap != null && width != 0 && height != 0) {
            fitToScreen();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (synchronizedView != null) {
            // The partner gets the event through handleTouch, which bypasses its onTouchEvent, so
            // it does not forward the event back in a loop.
            synchronizedView.handleTouch(event);
        }
        return gestureHandler.onTouchEvent(event);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If the view is not laid out yet, fitToScreen returns early and onSizeChanged does the
        // fit later.
        fitToScreen();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setSynchronizedView(ZoomableImageView synchronizedView) {
        this.synchronizedView = synchronizedView;
    }

    public void fitToScreen() {
        if (bitmap == null  || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        scale = getScaleFit();
        panX = bitmap.getWidth() / 2;
        panY = bitmap.getHeight() / 2;
        invalidate();
    }

    private float[] matrixPoints = new float[4];

    private void computeMatrix(Matrix matrix) {
        // Moves the pan point to the origin, scales, then shifts it to the view centre; for
        // example, panX 400 at scale 0.5 in a 1000-wide view maps x = 400 to 500.
        matrix.reset();
        matrix.postTranslate(-panX, -panY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
    }

    public void handleTouch(MotionEvent event) {
        gestureHandler.onTouchEvent(event);
    }

    @Override
    public void onGestureStart(TwoFingerGestureDetector detector) {
    }

    @Override
    public boolean onDown(TwoFingerGestureDetector detector, MotionEvent ev) {
        return false;
    }

    @Override
    public void onDrag(TwoFingerGestureDetector detector, float dx, float dy) {
        if (bitmap == null) {
            return;
        }

        animStartTime = 0;
        // Dividing by scale turns view pixels into bitmap pixels, and subtracting makes the image
        // follow the finger; for example, a 100 px drag at scale 2 moves panX by 50.
        panX -= dx / scale;
        panY -= dy / scale;

        clampPan();

        invalidate();
    }

    @Override
    public void onDragStart(TwoFingerGestureDetector detector, float dx, float dy) {
    }

    @Override
    public void onDragEnd(TwoFingerGestureDetector detector) {
    }

    @Override
    public void onTransform(TwoFingerGestureDetector detector, float scaleFactor, float focusX, float focusY, float distance) {
        if (bitmap == null) {
            return;
        }

        animStartTime = 0;

        scale *= scaleFactor;

        float fitScale = getScaleFit();
        // Zoom is kept between fit scale and fitScale times maxScale, and happens about the
        // current centre because panX and panY are left unchanged here.
        scale = Interpolation.clampFloat(scale, fitScale, fitScale * maxScale);

        clampPan();

        invalidate();
    }

    @Override
    public void onTransformEnd(TwoFingerGestureDetector detector) {

    }

    /**
     * xPerc and yPerc are bitmap fractions for the end centre, and s is a multiple of fit scale;
     * for example, s = 1.5 with fit 0.5 ends at scale 0.75. A bitmap must be set.
     */
    public void animateTo(float xPerc, float yPerc, float s) {
        animStartScale = scale;
        animEndScale = getScaleFit() * s;
        animStartPanX = panX;
        animStartPanY = panY;

        animEndPanX = xPerc * bitmap.getWidth();
        animEndPanY = yPerc * bitmap.getHeight();

        animStartTime = System.currentTimeMillis();
        invalidate();
    }
}
