/*
 * A draggable circular handle that a PhotoTool owner hit-tests, moves and draws. Pixel sizes, the
 * shared Paint and the colours are static and set by the first constructor call, so every handle
 * uses the first context's density and accent colour. onTouchEvent follows one press from down to
 * up, reports it through onLayerAdded, onLayerDragged and onLayerRemoved, and stamps pressTime.
 * draw uses that stamp to animate the radius between its resting and halo size over 150 ms,
 * invalidating the owner until the animation ends.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Point2;

public class TouchHandle {
	private final PhotoTool owner;
	private final HandleSize size;
	private float centerX;
	private float centerY;
	/**
	 * Finger position relative to the centre at press time, so dragging keeps the grab point under
	 * the finger instead of snapping the centre to it.
	 */
	private float offsetX;
	private float offsetY;
	private boolean pressed = false;
	private float hitRadius;
	private static Paint paint;
	private static int normalSize;
	private static int largeSize;
	private static int smallSize;
	private static int normalRadius;
	private static int smallRadius;
	private static int handleColor;
    private static int pressedColor;
	private float drawRadius;
	private float haloRadius;
	private int fillColor;
	private int ringColor;
	private String label;
	private float startX;
	private float startY;
	
	private boolean enabled = true;
	private long pressTime = 0;

	public enum HandleSize {NORMAL, SMALL};

	TouchHandle(Context context, HandleSize size, PhotoTool owner, float x, float y) {
		// A zero normalSize marks the statics as not yet set up, so this block runs only for the
		// first handle created.
		if (normalSize == 0) {
			normalSize = (int) DensityUtils.dpToPx(context, 24f);
			largeSize = (int) DensityUtils.dpToPx(context, 24f);
			smallSize = (int) DensityUtils.dpToPx(context, 20f);
			normalRadius = (int) DensityUtils.dpToPx(context, 12f);
			smallRadius = (int) DensityUtils.dpToPx(context, 8f);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);

			handleColor = ThemeUtils.withAlpha(ThemeUtils.getAccentColor(context), 192);
			pressedColor = 0x80606060;
		}
		
		this.size = size;
		this.owner = owner;
		this.centerX = x;
		this.centerY = y;

		switch (this.size) {
			case NORMAL:				
				hitRadius = largeSize;
				drawRadius = normalRadius;
				fillColor = handleColor;
				ringColor = pressedColor;
				break;
			case SMALL:				
				hitRadius = smallSize;
				drawRadius = smallRadius;
				fillColor = handleColor;
				// A zero ring colour means SMALL handles never draw the halo ring.
				ringColor = 0;
				break;
		}
		haloRadius = normalSize;

	}
	
	/**
	 * The hit area is a square, not a circle. For example, with hitRadius 72 a touch at (+60, +60)
	 * counts as inside even though it is about 85 px away.
	 */
	private boolean isInside(float x, float y) {
		return MathUtils.abs(x - centerX) <= hitRadius && MathUtils.abs(y - centerY) <= hitRadius;
	}
	
	public float getCenterY() {
		return centerY;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	/**
	 * centerX is unboxed on assignment, so it must not be null.
	 */
	public void setCenter(Float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		owner.invalidateHost();
	}
	
	public void setCenter(Point2 point) {
		setCenter(Float.valueOf(point.x), point.y);
	}
	
	public TouchHandle setLabel(String label) {
		this.label = label;
		return this;
	}
	
	public float getCenterX() {
		return centerX;
	}
	
	/**
	 * A real change clears pressed, so a handle disabled mid-drag does not resume dragging when
	 * enabled again.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			pressed = false;
			owner.invalidateHost();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return false;
		}
		
		boolean consumed = false;
		final int action = event.getActionMasked();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isInside(x, y)) {
					consumed = true;
					pressed = true;				
					startX = centerX;
					startY = centerY;
					offsetX = x - centerX;
					offsetY = y - centerY;
					pressTime = System.currentTimeMillis();					
					owner.invalidateHost();
					owner.onLayerAdded(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressed) {
					consumed = true;
					float prevX = centerX;
					float prevY = centerY;					
					centerX = x - offsetX;
					centerY = y - offsetY;
					// The owner receives both the position at press time and the position before
					// this move, so it can use either a total or an incremental offset.
					owner.onLayerDragged(this, startX, startY, prevX, prevY);
					owner.invalidateHost();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (pressed) {
					consumed = true;
					pressed = false;
					owner.onLayerRemoved(this);
					// Release also stamps pressTime, which starts the shrink animation in draw.
					pressTime = System.currentTimeMillis();					
					owner.invalidateHost();
				}
				break;
			default:
				// Other actions are consumed while the handle is pressed
				consumed = pressed;
				break;
		}
		return consumed;
	}
	
	/**
	 * Draws nothing while disabled. When pressed it draws at halo size, otherwise at its resting
	 * size, and within 150 ms of a press or release it draws an in-between radius.
	 */
	void draw(Canvas canvas) {
		if (!enabled) {
			return;
		}
		float radius = pressed ? haloRadius : drawRadius;
		if (pressTime > 0) {
			int timePassed = (int) (System.currentTimeMillis() - pressTime);
			if (timePassed < 150) {
				if (pressed) {
					radius = Interpolation.remap(0f, 150f, timePassed, drawRadius, haloRadius);
				} else {
					// Here radius is still drawRadius, so the handle shrinks from halo size back
					// to its resting size.
					radius = Interpolation.remap(0f, 150f, timePassed, haloRadius, radius);
				}
				// Invalidating on each frame keeps the animation going, and the first draw after
				// 150 ms clears pressTime.
				owner.invalidateHost();
			} else {
				pressTime = 0;
			}
		}
		// The ring marks the full halo size whenever the fill is drawn smaller than it.
		if (radius < haloRadius && ringColor != 0) {
			paint.setColor(ringColor);
			canvas.drawCircle(centerX, centerY, haloRadius, paint);
		}
		paint.setColor(fillColor);
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
