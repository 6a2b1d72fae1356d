/*
 * A background task given an EglState that builds a VideoTextureRenderer for one clip from the
 * frame source, options, width and height, then hands it to the VideoSlot listener. The listener
 * only receives a renderer when construction succeeds. toString labels the log line with the
 * clip's path and height.
 */
package com.ixneren.common.android.video;

import com.ixneren.common.android.Logger;
import com.ixneren.common.media.FrameSource;

import java.io.IOException;
import java.util.Map;

class VideoPrefetchTask extends BackgroundTask {
	private static final String TAG = "L";
	private VideoClip videoInfo;
	private int width;
	private int height;
	private FrameSource frameSource;
	private Map<Integer, Integer> options;
	private GlMoviePlayer.VideoSlot listener;

	VideoPrefetchTask(EglState eglState, VideoClip videoInfo,
					  int width, int height, FrameSource frameSource,
					  Map<Integer, Integer> options, GlMoviePlayer.VideoSlot listener) {
		super(eglState);
		this.videoInfo = videoInfo;
		this.width = width;
		this.height = height;
		this.frameSource = frameSource;
		this.options = options;
		this.listener = listener;
	}

	@Override
	protected void work() {
		try {
			VideoTextureRenderer videoRenderer = new VideoTextureRenderer(frameSource, videoInfo, options, width, height);

			listener.setVideoRenderer(videoRenderer);
			Logger.info(TAG, "Allocated texture and initialized renderer for: " + toString());
		} catch (IOException e) {
			// Any IOException from building the renderer is rethrown unchecked, because work()
			// declares no checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "GLThreadVideoPrefetcher for " + videoInfo.getPath() + ":"
				+ videoInfo.getHeight();
	}
}
