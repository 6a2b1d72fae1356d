/*
 * Draws a row of text tabs straight onto the canvas; the strip scrolls sideways when the tabs are
 * wider than the view. layoutTabs gives each tab pixel bounds in strip coordinates. scrollOffset,
 * moved by drags or by the Scroller started in setActiveTab, shifts those bounds into view
 * coordinates for drawing and for tabAt. onTouchEvent tracks a pending tab from DOWN to UP and
 * selects it if the finger lifts over it. onDraw slides the indicator over 180 ms and plays a
 * press highlight over 600 ms, invalidating until both finish.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A navigation bar that supports multiple tabs,
 * with support to show a large number of tabs.
 * The tabs are slided using a swipe gesture. 
 *
 */
public class SlidingTabBar extends View {

	/**
	 * Bounds are in strip coordinates, before scrollOffset is subtracted; center is the x passed
	 * to drawText, tabPadding past left.
	 */
	private static class Tab {
		String label;
		int center;
		int right;
		int left;

		Tab(String label) {
			super();
			this.label = label;
		}

		int width() {
			return right-left;
		}
	}

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private List<Tab> tabs = new ArrayList<Tab>();

	private OnTabSelectedListener listener;
	private int activeTab = 0;
	private float textSize;
	private float indicatorHeight;
	private float textBaseline;
	private int tabPadding;
	private float lastTouchX;
	private float touchSlop;
	/**
	 * Strip scroll in pixels; subtracted from tab bounds to get view x, and kept between 0 and
	 * maxScroll while dragging.
	 */
	private float scrollOffset;
	private float maxScroll;
	private Scroller scroller;
	private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path highlightPath = new Path();
	/**
	 * Tab under a finger that is still down, or -1; DOWN never leaves the active tab here.
	 */
	private int pendingTab = -1;

	private boolean dragging = false;
	private long tabChangeTime = 0;
	private static final Interpolator fastInterpolator = new DecelerateInterpolator();
	private int previousTab = 0;
	/**
	 * Start of the press highlight in ms, 0 when none. rippleType 0 is the growing circle of a
	 * press, and 1 is the shrinking fill after a selection.
	 */
	private long pressTime = 0;
	private float rippleX;
	private float rippleY;
	private int rippleType;
	private int pressedTab;
	private static final Interpolator rippleInterpolator = new DecelerateInterpolator();
	private Locale locale;

	/**
	 * Notified when a tab is selected.
	 *
	 */
	public static interface OnTabSelectedListener {
		/**
		 * Called to notify the listener that a tab was selected.
		 * @param tabbar the tabbar with the selection
		 * @param tab the selected tab
		 */
		public void onTabSelected(SlidingTabBar tabbar, int tab);
	}

	/**
	 * Constructs a SlidingTabBar.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Constructs a SlidingTabBar.
	 * @param context
	 * @param attrs
	 */
	public SlidingTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructs a SlidingTabBar.
	 * @param context
	 */
	public SlidingTabBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);

		textSize = DensityUtils.dpToPx(context, 14);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(textSize);

		indicatorHeight = DensityUtils.dpToPx(context, 2);
		int textColor = 0xFFFFFFFF;
		if (ThemeUtils.hasAccentColor(context)) {
			textColor = ThemeUtils.getAccentColor(context);
		}
		indicatorPaint.setColor(textColor);

		highlightPaint.setColor(textColor);
		highlightPaint.setAlpha(64);

		locale = getResources().getConfiguration().locale;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		scroller = new Scroller(context);

		highlightPath.setFillType(Path.FillType.EVEN_ODD);
		// These two entries give onDraw's tabs.get(activeTab) a tab to read before setOptions
		// runs.
		tabs.add(new Tab("TAB1"));
		tabs.add(new Tab("TAB2"));
	}

	private void reset() {
		activeTab = 0;
		pressTime = tabChangeTime = 0;

		invalidate();
	}


	/**
	 * Returns the active tab.
	 * @return the tab's index.
	 */
	public int getActiveTab() {
		return activeTab;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		long now = System.currentTimeMillis();

		// While the Scroller from setActiveTab runs, each frame copies its position into
		// scrollOffset and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
			invalidate();
		}

		for (int i=0; i<tabs.size(); i++) {

			Tab tab = tabs.get(i);

			float left = tab.left - scrollOffset;
			float right = tab.right - scrollOffset;			
			if (!(left >= w || right < 0)) {
				float textOffset = tab.center - scrollOffset;
				if (activeTab == i) {
					textPaint.setAlpha(0xff);
				} else {
					textPaint.setAlpha(0x99);
				}
				canvas.drawText(tab.label, textOffset, textBaseline, textPaint);
			}
		}

		Tab tab = tabs.get(activeTab);
		float indicatorLeft = tab.left - scrollOffset;
		float indicatorRight = tab.right - scrollOffset;

		// Example: 90 ms after a change, t is 0.5 and the DecelerateInterpolator turns it into
		// 0.75. The indicator edges then sit three quarters of the way from the previous tab to
		// the active one.
		if (tabChangeTime > 0) {
			int millisPassed = (int) (now - tabChangeTime);
			if (millisPassed >= 180) {
				tabChangeTime = 0;
			} else {
				float t = Interpolation.remap(0, 180, millisPassed, 0, 1);
				t = fastInterpolator.getInterpolation(t);

				Tab oldTab = tabs.get(previousTab);

				float oldLeft = oldTab.left - scrollOffset;
				float oldRight = oldTab.right - scrollOffset;	

				indicatorLeft = Interpolation.remap(0, 1, t, oldLeft, indicatorLeft);
				indicatorRight = Interpolation.remap(0, 1, t, oldRight, indicatorRight);


				invalidate();
			}
		}

		canvas.drawRect(indicatorLeft, h-indicatorHeight, indicatorRight, h, indicatorPaint);

		if (pressTime > 0) {
			Tab pressedtab = tabs.get(pressedTab);
			final float l = pressedtab.left - scrollOffset;
			final float r = pressedtab.right - scrollOffset;
			int millisPassed = (int) (now - pressTime);
			// After 600 ms the animation stops, and a finger still held on the tab keeps a flat
			// highlight.
			if (millisPassed >= 600) {
				pressTime = 0;

				if (pendingTab >= 0) {
					canvas.drawRect(l, 0, r, h, highlightPaint);
				}
			} else {

				float t = Interpolation.remap(0, 600, millisPassed, 0, 1);
				t = rippleInterpolator.getInterpolation(t);

				canvas.save();


				canvas.clipRect(l, 0, r, getHeight());

				// A radius of height plus tab width reaches every corner of the tab from any touch
				// point inside it; the clip keeps the circle within the tab.
				if (rippleType == 0) {
					int maxRippleRadius = getHeight() + pressedtab.width();
					float radius = Interpolation.remap(0, 1, t, 0, maxRippleRadius);

					canvas.drawCircle(rippleX, rippleY, radius, highlightPaint);
				} else if (rippleType == 1) {
					// Example with h of 48: at t of 0.25 the top is 24, so the fill starts over
					// the whole tab, sinks toward the bottom and is gone by t of 0.5.
					float top = h - MathUtils.max(0, Interpolation.remap(0, 1, t*2, h, 0));


					canvas.drawRect(l, top, r, h, highlightPaint);
				}

				canvas.restore();


				invalidate();
			}
		} else if (pendingTab >= 0) {
			Tab pendingTab2 = tabs.get(pendingTab);
			final float l = pendingTab2.left - scrollOffset;
			final float r = pendingTab2.right - scrollOffset;
			canvas.drawRect(l, 0, r, h, highlightPaint);
		}


		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The baseline depends on the height, and layoutTabs returns early while the view has no
		// size, so both are redone on each size change.
		textBaseline = TextLayouts.getVerticalTextY(0, h, TextLayouts.TextAlignment.CENTER, textPaint);

		layoutTabs();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float x = event.getX();
		float y = event.getY(); 
		switch (action) {		
		// Returning true keeps the rest of the gesture on this view.
		case MotionEvent.ACTION_DOWN:			
			lastTouchX = x;
			pendingTab = tabAt(x, y);

			if (pendingTab == activeTab) {
				// don't highlight the active tab
				pendingTab = -1;
			}

			if (pendingTab >= 0) {
				pressTime = System.currentTimeMillis();
				pressedTab = pendingTab;

				rippleX = x;
				rippleY = y;
				rippleType = 0;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float deltaX = x - lastTouchX;
				// Moves of 1 px or less keep lastTouchX, so they add into the next delta; a
				// leftward drag raises scrollOffset to show tabs further right.
				if (MathUtils.abs(deltaX) > 1) {
					scrollOffset -= deltaX;
					// cap the offset
					scrollOffset = Interpolation.clampFloat(scrollOffset, 0, maxScroll);

					lastTouchX = x;

					invalidate();
				}
			} else {
				if (MathUtils.abs(x - lastTouchX) >= touchSlop) {
					pendingTab = -1;
					pressTime = 0;
					dragging = true;
					lastTouchX = x;
					invalidate();
				} else {
					// no drag, but the finger may have moved to another tab
					if (tabAt(x, y) != pendingTab) {
						pendingTab = -1;
						pressTime = 0;
						invalidate();
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pendingTab = -1;
			pressTime = 0;
			dragging = false;
			invalidate();

			return true;
		case MotionEvent.ACTION_UP:

			// A tab is selected only when the finger lifts over the same tab it went down on.
			if (pendingTab >= 0 && tabAt(x, y) == pendingTab) {
				setActiveTab(pendingTab);
				pressTime = System.currentTimeMillis();
				rippleType = 1;
				pressedTab = pendingTab;
				rippleY = 2;

				pendingTab = -1;					
				if (listener != null) {
					listener.onTabSelected(this, activeTab);
				}
			}

			dragging = false;
			invalidate();
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Sets the active indicator's color.
	 * The tab's text color is set via {@link #setTextColor(int)}.
	 * @param color the color
	 */
	public void setActiveIndicatorColor(int color) {
		indicatorPaint.setColor(color);

		highlightPaint.setColor(color);
		highlightPaint.setAlpha(64);

		invalidate();
	}

	/**
	 * Sets the active tab
	 * @param tab the tab's index.
	 */
	public void setActiveTab(int tab) {
		// Out-of-range or already active indexes change nothing, so no slide or scroll restarts.
		if (tab<0 || tab>=tabs.size()) {
			return;
		}

		if (tab == activeTab) {
			return;
		}

		tabChangeTime = System.currentTimeMillis();
		previousTab = activeTab;

		activeTab = tab;

		Tab currTab = tabs.get(tab);

		int newOffset;
		// Example with tabPadding 12: scrollOffset 100 and a left of 80 give currOffset -20 and a
		// scroll of -44. The scroll ends at 56, so the tab starts 24 px from the left edge; the
		// first tab instead scrolls back to 0.
		int currOffset = (int) (currTab.left - scrollOffset);
		if (currOffset < 0) {
			if (tab == 0) {
				newOffset = (int)-scrollOffset;
			} else {
				newOffset = (int) (currOffset - tabPadding*2);
			}
			scroller.startScroll((int)scrollOffset, 0, newOffset, 0, 200);
		} else {
			int rightOffset = (int)(currTab.right - scrollOffset);
			// A tab past the right edge scrolls in with the same margin of twice tabPadding,
			// except the last tab, which lines up with the right edge.
			if (rightOffset >= getWidth()) {
				if (tab == tabs.size() - 1) {
					newOffset = rightOffset - getWidth();
				} else {
					newOffset = rightOffset - getWidth() + tabPadding*2;
				}
				scroller.startScroll((int)scrollOffset, 0, newOffset, 0, 200);
			}
		}

		invalidate();
	}

	/**
	 * Sets an {@link OnTabSelectedListener} that will be notified when a tab is selected.
	 * @param listener
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the tab's options.
	 * @param options tab options.
	 */
	public void setOptions(String[] options) {

		// Labels are upper-cased with the locale read in init; reset goes back to tab 0 without
		// animation before the new bounds are computed.
		tabs.clear();

		for (String option : options) {
			option = option.toUpperCase(locale);
			Tab tab = new Tab(option);
			tabs.add(tab);
		}

		reset();
		layoutTabs();
	}

	/**
	 * Sets the text's color.
	 * The active indicator's color is set via {@link #setActiveIndicatorColor(int)}.
	 * @param color the color
	 */
	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * Sets the tab's options.
	 * @param options tab options.
	 */
	public void setOptions(List<String> options) {

		tabs.clear();

		for (String option : options) {
			option = option.toUpperCase(locale);
			Tab tab = new Tab(option);
			tabs.add(tab);
		}

		reset();
		layoutTabs();

	}

	private void layoutTabs() {
		// With no size there is nothing to fit; onSizeChanged calls this again.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		boolean tabletDetected = AppUtils.isTablet(getContext());
		int padding = tabletDetected?24:12;

		tabPadding = (int) DensityUtils.dpToPx(getContext(), padding);

		// Example on a phone at density 1: the first tab gets left 52 and center 64. With a 40 px
		// label its right is 116, where the next tab starts.
		int left = (int) DensityUtils.dpToPx(getContext(), 64 - padding);

		for (Tab t : tabs) {
			t.left = left;
			t.center = left + tabPadding;
			float labelWidth = TextLayouts.measureTextWidth(t.label, textPaint);
			t.right = t.center + MathUtils.roundAway(labelWidth) + tabPadding;

			left = t.right;
		}

		scrollOffset = 0;
		float lastRight = tabs.size() == 0 ? 0:tabs.get(tabs.size()-1).right;
		// How far the last tab's right edge extends past the view, or 0 when every tab fits.
		maxScroll = lastRight - getWidth();
		maxScroll = Math.max(0, maxScroll);
	}

	/**
	 * Shifts x by scrollOffset and matches half-open [left, right) bounds. Returns -1 outside the
	 * view's height or past the last tab.
	 */
	private int tabAt(float x, float y) {
		if (y < 0 || y >= getHeight()) {
			return -1;
		}

		int t = -1;
		x = x + scrollOffset;

		for (int i=0; i<tabs.size(); i++) {
			Tab tab = tabs.get(i);

			if (x >= tab.left && x < tab.right) {
				t = i;
				break;
			}
		}

		return t;
	}

}
