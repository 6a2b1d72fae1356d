/*
 * Joins a separately rendered video file with one audio track file into the requested output file,
 * timing the step and reporting any failure as a MuxException.
 */
package com.ixneren.video.rendering;

import android.content.Context;

import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.video.rendering.muxing.VideoMuxer;

public class MediaCodecMuxer implements VideoAudioMuxer {
	private static final String TAG = "f";

	@Override
	public void muxVideoAndAudio(Context context, RenderRequest renderSpec) throws MuxException {
		Logger.info(TAG, "Using MediaCodec muxer");
		try {
			PerfTimer pt = PerfTimer.start("mux");

			// Only the first track's file is passed on; an empty track list fails at get(0),
			// before the size check, and is reported through the catch below.
			String audioFile = renderSpec.getAudioData().getTracks().get(0).getFilePath();
			Logger.checkTrue(renderSpec.getAudioData().getTracks().size() == 1, "multiple audio tracks not supported by "
					+ TAG);
			VideoMuxer.muxFiles(renderSpec.getOutputVideoTrackTempFile(), audioFile, renderSpec.getOutputFilename(),
					renderSpec.getDurationMs());

			pt.stop();
			Logger.trace(TAG, "Done: " + pt.toString());

		} catch (Throwable e) {
			Logger.error(TAG, "Error muxing: " + renderSpec.toString(), e);
			LogRegistry.getLogger().logException(e);

			throw new MuxException("Error muxing: ", e);
		}
	}

	@Override
	public String toString() {
		return "MediaCodecVideoAudioMuxer";
	}
}
