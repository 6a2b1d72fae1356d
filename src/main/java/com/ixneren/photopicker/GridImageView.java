/*
 * Image view that draws its drawable through a hand-built matrix that center-crops it and rotates
 * it by a stored angle. The matrix is rebuilt when the frame is set and when the angle changes.
 */
package com.ixneren.photopicker;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GridImageView extends ImageView {

    /**
     * Degrees, applied about the image centre; 0 means no rotation.
     */
    private int rotateAngle = 0;

    public GridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
    }

    int getRotateAngle() {
        return rotateAngle;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // The new size is passed in because getWidth and getHeight still report the old frame
        // until super.setFrame has run.
        updateImageMatrix(right - left, bottom - top);
        return super.setFrame(left, top, right, bottom);
    }

    void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
        updateImageMatrix(getWidth(), getHeight());
    }

    private void updateImageMatrix(int dstWidth, int dstHeight) {
        // With no size yet or no drawable, the current matrix is kept; an angle set before layout
        // just waits for the next frame.
        if (dstWidth <= 0 || dstHeight <= 0) {
            return;
        }

        if(getDrawable() == null) {
            return;
        }

        int srcWidth = getDrawable().getIntrinsicWidth();
        int srcHeight = getDrawable().getIntrinsicHeight();

        Matrix matrix = new Matrix();

        float widthScale = dstWidth / (float) srcWidth;
        float heightScale = dstHeight / (float) srcHeight;

        // centerCrop
        float maxScale = widthScale > heightScale ? widthScale : heightScale;
        matrix.reset();
        // Moves the image centre to the origin so that scale and rotation pivot there. For
        // example, a 200x100 image in a 100x100 view takes the larger scale, max(0.5, 1.0) = 1.0,
        // and overflows sideways.
        matrix.postTranslate(-srcWidth * 0.5f, -srcHeight * 0.5f);
        matrix.postScale(maxScale, maxScale);
        matrix.postRotate(rotateAngle);
        // The final move puts the scaled, rotated image centre on the view centre.
        matrix.postTranslate(dstWidth * 0.5f, dstHeight * 0.5f);
        setImageMatrix(matrix);
    }
}
