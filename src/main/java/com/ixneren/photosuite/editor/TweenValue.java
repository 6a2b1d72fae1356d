/*
 * Moves x, y and scale from start values to end values over a fixed duration, timed by the wall
 * clock from construction. Callers set the ranges with the chained setters, then call update each
 * frame. update remaps the elapsed time onto each range until the duration has passed, then snaps
 * every value to its end and returns true.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.common.geometry.Interpolation;

public class TweenValue {

	private float scaleStart = 1;
	private float scaleEnd = 1;
	private float startX = 0, endX = 0;
	private float startY = 0, endY = 0;
	private float startAlpha = 0, endAlpha = 0;
	
	private float x = 0;
	private float y = 0;
	private float scale = 1;
	private float alpha = 0;
	
	private long startTime = System.currentTimeMillis();
	private long now;
	private int duration;

	
	public interface TweenListener {
		public void onFinished();
	}
	
	public TweenValue(final int duration) {
		startTime = System.currentTimeMillis();
		now = startTime;
		this.duration = duration;
		x = startX;
		y = startY;
		scale = scaleStart;
	}
	
	public TweenValue setScale(float scale1, float scale2) {
		this.scaleStart = scale1;
		this.scaleEnd = scale2;
		scale = scaleStart;
		return this;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	/**
	 * This uses the time of the last update, so before any update it is false unless duration is
	 * zero or less.
	 */
	public boolean isFinished() {
		return now >= startTime + duration;
	}
	
	public boolean update() {
		now = System.currentTimeMillis();
		boolean finished = isFinished();
		if (finished) {
			x = endX;
			y = endY;
			scale = scaleEnd;
			alpha = endAlpha;
		} else {
			// Example: with a 300 ms duration, an update 150 ms after the start passes 150, the
			// middle of remap's 0 to 300 input range.
			float delta = (now - startTime);
			x = Interpolation.remap(0, duration, delta, startX, endX);
			y = Interpolation.remap(0, duration, delta, startY, endY);
			scale = Interpolation.remap(0, duration, delta, scaleStart, scaleEnd);
			alpha = Interpolation.remap(0, duration, delta, startAlpha, endAlpha);
		}
		
		return finished;
		
	}
	
	public TweenValue setPositionRange(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		x = startX;
		y = startY;
		return this;
	}
	
	public float getScale() {
		return scale;
	}
	
}
