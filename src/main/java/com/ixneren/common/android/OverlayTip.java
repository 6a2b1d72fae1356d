/*
 * Shows a full-screen dimmed overlay holding one view over the activity's content and later fades
 * it away. cancel builds and attaches the overlay from a layout resource or a custom view set
 * beforehand, and execute fades it out and schedules its removal with RemoveViewRunnable.
 * overlayView being non-null marks the overlay as showing, which drives isReady and guards both
 * methods.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import app.resources.ViewIds;

/**
 * Displays a tip on top of an activity.
 *
 */
public class OverlayTip extends ActivityTask {
	
	private FrameLayout overlayView;
	private int layoutResId = 0;
	private View customView = null;
	/**
	 * Wall-clock time at which the overlay was attached.
	 */
	long shownAtMillis = 0;

	public OverlayTip(Activity activity) {
		super(activity);
	}

	@Override
	public boolean isReady() {
		return overlayView != null;
	}
	
	@Override
	public void cancel() {
		// An overlay already showing is left as it is, and with no layout or view configured there
		// is nothing to show.
		if (overlayView != null) {
			return;
		}
		
		if (layoutResId == 0 && customView == null) {
			return;
		}
		
		Activity activity = getActivity();
		
		ViewGroup decor = AppUtils.getContentContainer(activity);
		// Without a content container no overlay is shown and the listener is told at once with
		// true.
		if (decor == null) {
			notifyListener(true);
			return;
		}

		overlayView = new FrameLayout(activity);
		// Mostly opaque black dims the activity behind the tip, and the screen stays on while it
		// shows.
		overlayView.setBackgroundColor(0xd0000000);
		overlayView.setKeepScreenOn(true);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		View v= null;
		// A layout resource takes precedence over a custom view. Inflating against overlayView
		// without attaching applies the root's layout parameters.
		if (layoutResId != 0) {
			LayoutInflater inflater = activity.getLayoutInflater();
			v = inflater.inflate(layoutResId, overlayView, false);
		} else {
			v = this.customView;
		}
		// Clearing overlayView keeps isReady false when there is no view to show.
		if (v == null) {
			overlayView = null;
			return;
		}

		overlayView.addView(v);

		decor.addView(overlayView, layoutParams);
		shownAtMillis = System.currentTimeMillis();
		ImpressionTracker.getInstance().track(v, "onboard");

		// A clickable overlay consumes touches so that views beneath do not receive them.
		overlayView.setClickable(true);
		
		// If the layout has a close button, only that button gets the hide listener; otherwise the
		// whole overlay gets a touch listener.
		View closeButton = v.findViewById(ViewIds.overlay_tip_close);
		if (null == closeButton) {
			overlayView.setOnTouchListener(new TouchHideListener(this));
		} else {
			closeButton.setOnClickListener(new ClickHideListener(this));
		}
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(600);
		overlayView.startAnimation(anim);
	}

	public void setLayoutResId(int id) {
		layoutResId = id;
	}
	
	public void setCustomView(View view) {
		customView = view;
	}
	
	@Override
	protected void execute(boolean success) {
		if (overlayView == null) {
			return;
		}
		// Removal is posted 200 ms later to match the fade, so the view stays attached until the
		// animation has played.
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setDuration(200);
		overlayView.startAnimation(anim);
		
		overlayView.postDelayed(new RemoveViewRunnable(this, overlayView), 200);

		// The field is cleared at once so that isReady turns false and cancel can show a new
		// overlay while the old one fades.
		overlayView = null;
		
		notifyListener(success);
	}
}
