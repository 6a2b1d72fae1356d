/*
 * A timeline item backed by a VideoClip whose duration over a window leaves out gap intervals.
 * Each gap runs from its a value to a plus b.
 */
package com.ixneren.common.android.video;

import a.b.e.f.l;

import java.util.List;

public class TimelineClip extends TimelineItem {

	private VideoClip source;
	private List<l<Integer, Integer>> gaps;

	/**
	 * Clips each gap to the window and subtracts the overlap. For example, window 0..100 with gaps
	 * (10,20) and (90,30) subtracts 20 and 10, giving 70.
	 */
	public int computeDuration(int startTime, int targetDuration) {
		if (gaps == null) {
			return targetDuration - startTime;
		}		
		int duration = targetDuration - startTime;
		for (l<Integer, Integer> gap : gaps) {
			int gapStart = Math.max(startTime, gap.a);
			int gapEnd =  Math.min(targetDuration, gap.a + gap.b);
            // Gaps lying wholly outside the window give gapStart >= gapEnd and subtract nothing.
            if (gapStart < gapEnd) {
                duration -= gapEnd - gapStart;
            }
        }
		return duration;
	}

	public VideoClip getSource() {
		return source;
	}

	protected TimelineClip() {
		super(0,0);
	}
}
