/*
 * Draws a fixed grid of circular color swatches, at most four per row, with an optional
 * custom-swatch icon in the slot after the last color, and turns touches into picks. computeLayout
 * sizes the grid once in the constructor, which also sets the view's layout params to that size.
 * onDraw and indexAt both reuse the same cellSize, columns and radius. Touch down or move
 * highlights the swatch under the finger, and release reports that swatch to the
 * ColorPickListener.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.android.DensityUtils;
import app.resources3.DrawableIds;

public class ColorGridView extends View {

	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	
	private int[] colors;
	
	private int columns, rows;
	private int viewHeight, viewWidth;
	private int cellSize;
	private float radius;
	private int selectedIndex = -1;
	private boolean showCustomSwatch;
	private ColorPickerDialog.ColorPickListener listener;
	private final Paint fillPaint, strokePaint, selectedPaint;
	private Bitmap icon;
	
	public ColorGridView(Context context, int[] colors, boolean showCustomColorSwatch, ColorPickerDialog.ColorPickListener listener) {
		super(context);
		this.colors = colors;
		this.showCustomSwatch = showCustomColorSwatch;
		this.listener = listener;
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xff888888);
		float strokeWidth = DensityUtils.dpToPx(context, 2);
		strokePaint.setStrokeWidth(strokeWidth);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setColor(0xffcccccc);
		selectedPaint.setStrokeWidth(strokeWidth);
		computeLayout();
		setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
		
		icon = BitmapFactory.decodeResource(getResources(), DrawableIds.textpicker_color_picker);
		
		srcRect.set(0,0, icon.getWidth(), icon.getHeight());
	}
	
	/**
	 * Example: 6 colors plus the custom swatch make 7 slots, which gives 4 columns and 2 rows, so
	 * the view is 4x2 cells of 64dp each. The radius is 80% of half a cell, and the half is taken
	 * in integer pixels.
	 */
	private void computeLayout() {
		float allColors = colors.length;
		if (showCustomSwatch) {
			allColors++;
		}
		cellSize = (int) DensityUtils.dpToPx(getContext(), 64);
		columns = (int) Math.min(allColors, 4);
		rows = (int) Math.ceil(allColors/4f);
		viewWidth = columns * cellSize; 
		viewHeight = rows * cellSize;
		
		int padding = 0;
		radius = ((cellSize/2)-padding)*.8f;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int colorPos = 0;
		
		if (colorPos < colors.length) {

			for (int r =0; r < rows; r++) {
				for (int c =0; c < columns;c++) {
					if (colorPos < colors.length) {
						float cellX  = c * cellSize;
						float cellY  = r * cellSize;
					
						float centerX = cellX + .5f * cellSize;
						float centerY = cellY + .5f * cellSize;
						fillPaint.setColor(colors[colorPos]);
						
						// The selected swatch is drawn 10 pixels larger, with the lighter outline
						// in place of the gray one.
						if (selectedIndex == colorPos) {
							canvas.drawCircle(centerX, centerY, radius+10, fillPaint);
							canvas.drawCircle(centerX, centerY, radius+10, selectedPaint);
						} else {
							canvas.drawCircle(centerX, centerY, radius, fillPaint);
							canvas.drawCircle(centerX, centerY, radius, strokePaint);
						}
						
						colorPos++;
					}
				}
			}
		}
		
		if (showCustomSwatch) {
			
			// The custom swatch takes index colors.length in row-major order, so with 6 colors and
			// 4 columns it lands in column 2 of the last row.
			int col = colors.length % columns;
			int row = rows -1;
			
			dstRect.set(col*cellSize, row*cellSize, (col+1)*cellSize, (row+1)*cellSize);
			
			canvas.drawBitmap(icon, srcRect, dstRect, null);
		}
				
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        	int index = indexAt(x, y);
        	if (selectedIndex != index) {
        		selectedIndex = index;
        		invalidate();
        	}
            return true;
            
        case MotionEvent.ACTION_UP:
        	// indexAt returns colors.length only when the custom swatch is shown. A value of -1
        	// means the finger was released away from every swatch, so nothing is reported.
        	if (selectedIndex == colors.length) {
        		listener.onCustomSwatchSelected();
        	} else if (selectedIndex != -1) {
        		listener.onColorSelected(selectedIndex);
        	}
        	return true;

        }
		return super.onTouchEvent(event);
	}
	
	/**
	 * Finds the cell by flooring, then accepts the touch only inside that cell's circle at the
	 * normal radius. Example: with 128-pixel cells the radius is 51.2, and a touch at (200, 70)
	 * falls in column 1, row 0, 10 pixels from the center (192, 64), so the method returns 1. Rows
	 * above the grid give a negative index and are rejected.
	 */
	private int indexAt(float x, float y) {
		int c = (int) Math.floor(x/cellSize);
		int r = (int) Math.floor(y/cellSize);
		
		float centerX = c * cellSize + .5f * cellSize;
		float centerY = r * cellSize + .5f * cellSize;
		
		float dX = x - centerX;
		float dY = y - centerY;
		
		if (c >= 0 && c < columns && dX*dX + dY*dY < radius*radius) {
			int index = r*columns + c;
			if ((index < colors.length && index >= 0) || (showCustomSwatch && index == colors.length)) {
				return index;
			}
		}
		return -1;
	}
	
}
