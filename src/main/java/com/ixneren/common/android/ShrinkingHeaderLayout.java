/*
 * Lets a vertical drag below the first child change that child's layout height between a minimal
 * and a maximal value, then animates it to one end when the finger lifts. dispatchTouchEvent sees
 * every gesture before the children do. A mostly vertical move past the touch slop starts a drag,
 * and later moves write the new height into the header's layout params. On UP or CANCEL, the sign
 * of the last move picks the end to settle on. onLayout captures the header and its maximal height
 * on the first layout pass.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

/**
 * A linear layout where the first view can be dragged to reduce its height.
 * Only the first child is implemented as a shrinking header.
 *
 */

public class ShrinkingHeaderLayout extends LinearLayout {

	private float touchSlop;
	private float lastTouchY;
	private float lastTouchX;
	/**
	 * Sign of the last applied move; negative (finger moved up) makes UP or CANCEL settle at
	 * minimalHeaderHeight.
	 */
	private float lastDeltaY;
	View header = null;
	LayoutParams headerLayoutParams;
	private int minimalHeaderHeight;
	private int maxHeaderHeight;
	private boolean dragging = false;
	private boolean forwardTouchEvents = false;
	private MotionEvent savedEvent = null;
	/**
	 * View whose height becomes the minimal height once this layout has a size; cleared as soon as
	 * that height is applied.
	 */
	private View minimalHeaderView;

	/**
	 * Creates the layout.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShrinkingHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Creates the layout.
	 * @param context
	 * @param attrs
	 */
	public ShrinkingHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	/**
	 * Creates the layout.
	 * @param context
	 */
	public ShrinkingHeaderLayout(Context context) {
		super(context);

		init(context);
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();		
		
		float x = ev.getX();
		float y = ev.getY();

		switch(action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:            
			if (dragging) {
				int currHeight = header.getHeight();

				int targetHeight;
				// Example: a last move of -6 px settles at minimalHeaderHeight, while +3 px or 0
				// settles at maxHeaderHeight.
				if (lastDeltaY < 0) {
					// moving towards minimal height
					targetHeight = minimalHeaderHeight;

				} else {
					// moving towards maximal height
					targetHeight = maxHeaderHeight;
				}

				if (targetHeight != currHeight) {
					animateHeaderTo(targetHeight);
				}

				dragging = false;
				if (forwardTouchEvents) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastTouchY =y;
			lastTouchX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - lastTouchY;

			int currHeight = header.getHeight();


			if (dragging) {
				if (MathUtils.abs(deltaY) > 1) {
					// Example with minimal 56, max 200 and current height 190: a move of -10 px
					// gives 180, and a move of -200 is held at 56 by the bounds given to clampInt.
					int newHeight = Interpolation.clampInt(currHeight + (int)deltaY, minimalHeaderHeight, maxHeaderHeight);
					// At a bound the height cannot change, so the drag ends and later moves go
					// back through the start test below.
					if (newHeight == headerLayoutParams.height) {
						dragging = false;
						if (forwardTouchEvents) {
							savedEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_DOWN, ev.getX(), ev.getY(), 0);							
						}
					} else {
						headerLayoutParams.height = newHeight;
						header.setVisibility(newHeight==0?View.INVISIBLE:View.VISIBLE);
						header.requestLayout();


						// lastTouchY only advances when a height is applied, so moves of 1 px or
						// less add up into the next delta.
						lastTouchY = y;

						lastDeltaY = deltaY;
					}					
					if (forwardTouchEvents) {
						return true;
					}
				}
			} else {

				// A drag starts only when the layout is enabled and the touch is below the
				// header's current bottom. The vertical move must reach touchSlop while the
				// sideways move stays under twice touchSlop. The header must also still be able to
				// shrink (moving up) or grow (moving down).
				if (isEnabled()
						&& y > currHeight // only if the finger is below the header
						&& MathUtils.abs(deltaY) >= touchSlop 
						&& MathUtils.abs(x - lastTouchX) < touchSlop * 2 // special treatment for horizontal scroll
						&& ((deltaY < 0 && currHeight > minimalHeaderHeight) || (deltaY > 0 && currHeight < maxHeaderHeight))) {
					
					dragging = true;
					lastTouchY = y;
					lastDeltaY = deltaY;
					
					if (forwardTouchEvents) {
						if (savedEvent != null) {
							savedEvent.recycle();
							savedEvent = null;
						}
						MotionEvent newEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0);
						super.dispatchTouchEvent(newEvent);
						newEvent.recycle();
						
						return true;
					}
				}
			}
		}
		
		// A saved DOWN is replayed before the next MOVE so the children can start a fresh gesture;
		// on any other action it is only recycled.
		if (forwardTouchEvents) {
			if (savedEvent != null) {
				// the saved down event is delivered before the next move
				if (action == MotionEvent.ACTION_MOVE) {
					super.dispatchTouchEvent(savedEvent);
				}
				savedEvent.recycle();
				savedEvent = null;
			}
		}
		
		// Unless an earlier return happened, the children get every event here, including those of
		// an active drag.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Read only once, so maxHeaderHeight is the first child's height at the first layout.
		if (header == null) {
			header = getChildAt(0);
			maxHeaderHeight = header.getHeight();
			headerLayoutParams = (LayoutParams) header.getLayoutParams();
		} 

		// setMinimalHeaderHeight(int) clears minimalHeaderView, so a deferred view is applied on
		// one layout only.
		if (minimalHeaderView != null) {
			setMinimalHeaderHeight(minimalHeaderView.getVisibility() == View.VISIBLE ? minimalHeaderView.getHeight():0);
		}

	}

	/**
	 * Sets the minimal height that the header can be dragged to.
	 * @param height
	 */
	public void setMinimalHeaderHeight(int height) {
		minimalHeaderHeight = Math.max(0, height);
		minimalHeaderView = null;
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		minimalHeaderHeight = 0;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Sets the minimal height that the header can be dragged to.
	 * @param view
	 */
	public void setMinimalHeaderHeight(View view) {
		
		int w = getWidth();
		int h = getHeight();
				
		// Before this layout has a size, the view is kept and its height is read in onLayout
		// instead.
		if (w > 0 && h > 0) {
			setMinimalHeaderHeight(view.getVisibility() == View.VISIBLE ? view.getHeight():0);			
		} else {
			minimalHeaderView = view;
		}
	}

	private void animateHeaderTo(int targetHeight) {
		int currHeight = header.getHeight();

		HeaderHeightAnimation headerHeightAnimation = new HeaderHeightAnimation(this, currHeight, targetHeight);          
		headerHeightAnimation.setDuration(160);
		headerHeightAnimation.setInterpolator(new DecelerateInterpolator());

		header.startAnimation(headerHeightAnimation);
	}
}
