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
	private long frameCount;
	
	private int frameIndex;
	
	public VideoFrameProvider(TimelineFrameRenderer frameSource, VideoProfile profile) {
		this.frameSource = frameSource;
		this.profile = profile;
		
		// The duration is used as the frame count; frame numbers from 0 up to it, inclusive, are
		// rendered.
		this.frameCount = frameSource.getDuration();
	}
	
	@Override
	public int getBitRate() {
		return profile.getBitrate();
	}

	@Override
	public Bitmap getFrame(int frameNumber) {
		if (frameNumber <=frameCount) {
			Bitmap bitmap = frameSource.renderFrame(frameNumber);
		
			frameIndex = frameNumber;
			
			return bitmap;
		} else {
			// Past the end, null ends the stream and progress drops back to 0.
			frameIndex = 0;
			return null;
		}
	}

	@Override
	public int getFrameHeight() {
		return profile.getHeight();
	}

	@Override
	public int getFrameProgress() {
		// Percent of frames done, e.g. frame 50 of 200 gives 25. A duration of 0 divides by zero
		// in float, so the result is not a number.
		return (int)((float)frameIndex / frameCount * 100.0f);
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
