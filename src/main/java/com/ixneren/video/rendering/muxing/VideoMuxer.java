/*
 * Copies every track of a video file, plus an optional audio file, into a new MPEG-4 file using
 * MediaExtractor and MediaMuxer, optionally stopping each source once a sample passes a time
 * limit. Each track is registered with the muxer before it starts, and a per-source map turns
 * extractor track indices into muxer indices. Samples are then copied round-robin, one per
 * unfinished source per pass, through one shared buffer. Any failure is rethrown as an
 * IOException, and the extractors, streams and muxer are released in finally.
 */
package com.ixneren.video.rendering.muxing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaMuxer.OutputFormat;
import android.os.Build;

import com.ixneren.common.android.DisabledOptions;
import com.ixneren.common.android.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoMuxer {

	final private static String logTag = "a";
	final private static boolean loggingEnabled = DisabledOptions.isEnabled();

	/**
	 * A null lengthLimitInMillis means there is no limit.
	 */
	@SuppressLint("UseSparseArrays")
	public static void muxFiles(String videoFile, String audioFile, String outputFile,
							 Long lengthLimitInMillis) throws IOException {
		Logger.info(logTag, String.format("Muxing: %s and %s to %s, with limit: %s",
						videoFile, audioFile, outputFile,
						lengthLimitInMillis != null ? String.valueOf(lengthLimitInMillis / 1000) : "no"));

		// Starts as nulls so the finally block can loop over it even if creating the extractors
		// fails.
		MediaExtractor[] extractors = {null, null};
		MediaMuxer muxer = null;

		FileInputStream videoIS = null;
		FileInputStream audioIS = null;

		try {
			extractors = new MediaExtractor[]{new MediaExtractor(), new MediaExtractor()};

			videoIS = new FileInputStream(videoFile);
			extractors[0].setDataSource(videoIS.getFD());
			if (audioFile == null) {
				// With no audio, the second extractor is released and dropped from the array, so
				// the loops, sawEOS and the finish count cover only the video source.
				extractors[1].release();
				extractors = Arrays.copyOf(extractors, 1);
			} else {
				audioIS = new FileInputStream(audioFile);
				extractors[1].setDataSource(audioIS.getFD());
			}

			muxer = new MediaMuxer(outputFile, OutputFormat.MUXER_OUTPUT_MPEG_4);
			// Keyed first by extractor position in the array, then by that extractor's own track
			// index.
			Map<Integer, Map<Integer, Integer>> extractorTrackIndex2MuxerIndex = new HashMap<Integer, Map<Integer, Integer>>();

			for (int e = 0; e < extractors.length; e++) {
				MediaExtractor extractor = extractors[e];
				int numTracks = extractor.getTrackCount();
				Logger.info(logTag, "extractor " + e + " # of tracks" + numTracks);

				Map<Integer, Integer> trackIndex2MuxerIndex = new HashMap<Integer, Integer>(numTracks);
				for (int t = 0; t < numTracks; t++) {
					// Selecting each track makes readSampleData return samples from all tracks of
					// this source in turn.
					extractor.selectTrack(t);
					MediaFormat format = extractor.getTrackFormat(t);
					int muxerTrackIndex = muxer.addTrack(format);
					trackIndex2MuxerIndex.put(t, muxerTrackIndex);
					Logger.info(logTag, "extracotr" + e + " track: " + t + " mime:" + format.getString(MediaFormat.KEY_MIME));
				}
				extractorTrackIndex2MuxerIndex.put(e, trackIndex2MuxerIndex);
			}

			// The shared buffer receives each sample at byte offset 100, and writeSampleData reads
			// bufferInfo.size bytes from bufferInfo.offset.
			ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 1024);
			int offset = 100;

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

			// Has to come after all addTrack calls, because MediaMuxer takes no new tracks once
			// started.
			muxer.start();

			int inputChunk = 0;
			boolean sawEOS[] = new boolean[extractors.length];
			int keepGoingCount = 0;
			int numberOfExtractors = extractors.length;

			// Each source raises keepGoingCount once, either at end of input or when it passes the
			// limit, because sawEOS skips it afterwards.
			while (keepGoingCount < numberOfExtractors) {

				for (int e = 0; e < extractors.length; e++) {

					if (sawEOS[e]) {
						continue;
					}

					MediaExtractor extractor = extractors[e];
					bufferInfo.offset = offset;
					// A negative size means this source has no samples left.
					bufferInfo.size = extractor.readSampleData(byteBuffer, offset);
					if (bufferInfo.size < 0) {
						if (loggingEnabled) {
							Logger.info(logTag, "saw input EOS for " + e);
						}

						sawEOS[e] = true;
						keepGoingCount += 1;
						bufferInfo.size = 0;
					} else {
						bufferInfo.presentationTimeUs = extractor.getSampleTime();
						bufferInfo.flags = extractor.getSampleFlags();

						int trackIndex = extractor.getSampleTrackIndex();
						int muxerTrackIndex = extractorTrackIndex2MuxerIndex.get(e).get(trackIndex);

						muxer.writeSampleData(muxerTrackIndex, byteBuffer, bufferInfo);
						extractor.advance();
						inputChunk++;
						// The check runs after the write, so the sample that crosses the limit is
						// kept. For example, with a 5000 ms limit, a sample at 5,001,000 µs gives
						// 5001 > 5000: it is written and then its source stops.
						if (lengthLimitInMillis != null && bufferInfo.presentationTimeUs / 1000 > lengthLimitInMillis) {
							if (loggingEnabled) {
								Logger.info(logTag, "saw input EOS for " + e);
							}
							sawEOS[e] = true;
							keepGoingCount += 1;
						}

						if (loggingEnabled) {
							Logger.info(logTag, "Frame (" + inputChunk + ") PresentationTimeUs:" + bufferInfo.presentationTimeUs + " Flags:" + bufferInfo.flags + " TrackIndex:" + trackIndex + " Size(KB) " + bufferInfo.size / 1024);
						}
					}
				}
			}

			muxer.stop();
			Logger.info(logTag, "muxed: " + inputChunk + " frames");

		} catch (Throwable e) {
			Logger.error(logTag, "Error muxing: " + videoFile + " and " + audioFile + " reason: ", e);
			throw new IOException(e);
		} finally {
			// The extractors, the streams and the muxer are cleaned up here. If close() throws,
			// the muxer release that follows it is skipped.
			for (MediaExtractor extractor : extractors) {
				if (extractor != null) extractor.release();
			}
			if (videoIS != null) videoIS.close();
			if (audioIS != null) audioIS.close();
			if (muxer != null) {
				muxer.release();
			}
		}
	}
}
