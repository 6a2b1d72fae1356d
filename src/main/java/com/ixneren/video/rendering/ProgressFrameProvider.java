/*
 * Wraps another FrameProvider, passing size, rate and frame calls through while reporting progress
 * to a callback. It reports 1 at construction, then each frame's source progress scaled to 92
 * percent. After the last frame, a Timer running ProgressTimerTask steps progress toward 100, and
 * that task reads tickCount, tickTotal and progressTimer directly.
 */
package com.ixneren.video.rendering;

import android.graphics.Bitmap;

import com.ixneren.video.rendering.VideoRenderer.ProgressCallback;

import java.util.Timer;

class ProgressFrameProvider implements FrameProvider {
	private FrameProvider sourceProvider;
	private boolean estimatingProgress;
	private long startTimeMillis;

	final ProgressCallback progressListener;

	Timer progressTimer;
	int tickCount;
	int tickTotal;

	ProgressFrameProvider(FrameProvider sourceProvider, boolean estimatingProgress,
			ProgressCallback progressListener) {
		this.sourceProvider = sourceProvider;
		this.estimatingProgress = estimatingProgress;
		this.startTimeMillis = System.currentTimeMillis();
		this.progressListener = progressListener;

		progressListener.onProgress(1);
	}

	@Override
	public int getBitRate() {
		return sourceProvider.getBitRate();
	}

	@Override
	public Bitmap getFrame(int timeMillis) {
		Bitmap frame = sourceProvider.getFrame(timeMillis);

		int progress = getFrameProgress();
		if (estimatingProgress) {
			// For example, a source progress of 50 is reported as 46.
			progress = (int) (progress * 0.92f);
		}

		progressListener.onProgress(progress);

		// Estimates the time left for the remaining 8 percent from the elapsed time: 46 s elapsed
		// gives about 50 s in total and 4 s left, about eight 500 ms ticks.
		if (frame == null && estimatingProgress) {
			// We're done with frames, assuming 92% here.
			long elapsed = System.currentTimeMillis() - startTimeMillis;
			float estimatedTotal = elapsed / 0.92f;
			int progressTimeMillis = (int) (estimatedTotal * (1 - 0.92f));

			tickTotal = (int) (progressTimeMillis / 500L);
			tickCount = 0;
			progressTimer = new Timer();
			progressTimer.schedule(new ProgressTimerTask(this), 0, 500);
		}

		return frame;
	}

	@Override
	public int getFrameHeight() {
		return sourceProvider.getFrameHeight();
	}

	@Override
	public int getFrameProgress() {
		return sourceProvider.getFrameProgress();
	}

	@Override
	public int getFrameWidth() {
		return sourceProvider.getFrameWidth();
	}

	@Override
	public int getFramesPerSecond() {
		return sourceProvider.getFramesPerSecond();
	}

}
