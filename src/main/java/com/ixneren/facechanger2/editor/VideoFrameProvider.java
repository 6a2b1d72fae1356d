package com.ixneren.facechanger2.editor;

import android.graphics.Bitmap;

import com.ixneren.common.android.video.TimelineFrameRenderer;
import com.ixneren.video.rendering.FrameProvider;
import com.ixneren.video.rendering.VideoProfile;

/**
 * Feeds frames from a timeline to the encoder, sized by the chosen profile.
 */
public class VideoFrameProvider implements FrameProvider {
	private VideoProfile profile;
	private TimelineFrameRenderer frameSource;
	private long durationMillis;
	
	private int lastTimeMillis;
	
	public VideoFrameProvider(TimelineFrameRenderer frameSource, VideoProfile profile) {
		this.frameSource = frameSource;
		this.profile = profile;
		
		// Times from 0 up to the duration, inclusive, are rendered.
		this.durationMillis = frameSource.getDuration();
	}
	
	@Override
	public int getBitRate() {
		return profile.getBitrate();
	}

	@Override
	public Bitmap getFrame(int timeMillis) {
		if (timeMillis <=durationMillis) {
			Bitmap bitmap = frameSource.renderFrame(timeMillis);
		
			lastTimeMillis = timeMillis;
			
			return bitmap;
		} else {
			// Past the end, null ends the stream and progress drops back to 0.
			lastTimeMillis = 0;
			return null;
		}
	}

	@Override
	public int getFrameHeight() {
		return profile.getHeight();
	}

	@Override
	public int getFrameProgress() {
		// Percent of the duration done, e.g. 50 ms of 200 gives 25. A duration of 0 divides by zero
		// in float, so the result is not a number.
		return (int)((float)lastTimeMillis / durationMillis * 100.0f);
	}

	@Override
	public int getFrameWidth() {
		return profile.getWidth();
	}

	@Override
	public int getFramesPerSecond() {
		return profile.getFps();
	}
}
