package com.ixneren.video.rendering;

import android.graphics.Bitmap;

/**
 * Supplies the frames of a video to a renderer, with the size and rates to encode them at.
 */
public interface FrameProvider {
	/**
	 * The frame to show at the given time, or null past the end of the video.
	 */
	Bitmap getFrame(int timeMillis);

	/**
	 * The frame size, in pixels, to encode at; together with the bit rate and frame rate it sets
	 * up the encoder.
	 */
	int getFrameWidth();

	int getFrameHeight();

	int getBitRate();

	int getFramesPerSecond();

	/**
	 * Percent of the frames provided so far.
	 */
	int getFrameProgress();
}
