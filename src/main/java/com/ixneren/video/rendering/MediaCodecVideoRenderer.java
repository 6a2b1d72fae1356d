/*
 * Encodes a video-only MPEG-4 track by drawing frames from a FrameProvider onto a MediaCodec input
 * surface and passing the encoder's output to a MediaMuxer. The muxer writes to the request's
 * temporary video track file, the same file MediaCodecMuxer takes as its video input. render
 * stores the request, wraps the provider to report progress and calls configureEncoder. It then
 * alternates drainEncoder(false) and drawFrame until no frame is drawn, and finishes with
 * drainEncoder(true). The encoder, surface, muxer, track index and started flag are shared fields,
 * set up by configureEncoder and torn down by releaseResources on every exit from the encoding
 * block.
 */
package com.ixneren.video.rendering;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Process;
import android.view.Surface;

import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.Logger;
import com.ixneren.common.sync.Condition2;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MediaCodecVideoRenderer implements VideoRenderer {
	private static final String TAG = "g";
	private MediaCodec encoder;
	private Surface inputSurface;
	private MediaMuxer muxer;
	private int trackIndex;
	private boolean muxerStarted;
	private MediaCodec.BufferInfo bufferInfo;
	private FrameProvider frameProvider;
	private RenderRequest renderSpec;
	private Context context;
	private final VideoCodec videoCodec;

	public MediaCodecVideoRenderer(Context context, VideoCodec videoCodec, FrameProvider frameProvider) {
		this.context = context.getApplicationContext();
		this.frameProvider = frameProvider;
		this.videoCodec = videoCodec;
	}

	/**
	 * Needs renderSpec already set, because the muxer writes to its temporary video track file; it
	 * also creates the bufferInfo that drainEncoder fills. With COLOR_FormatSurface the encoder
	 * takes its input from a surface, so frames are drawn on inputSurface rather than queued as
	 * buffers.
	 */
	private void configureEncoder() throws IOException {
		bufferInfo = new MediaCodec.BufferInfo();
		int w = frameProvider.getFrameWidth();
		int h = frameProvider.getFrameHeight();

		MediaFormat format = MediaFormat.createVideoFormat(videoCodec.getMimeType(), w, h);

		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, frameProvider.getBitRate());
		format.setInteger(MediaFormat.KEY_FRAME_RATE, frameProvider.getFramesPerSecond());
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, RenderingDefaults.maxRetries);
		format.setInteger("stride", w);
		format.setInteger("slice-height", h);

		encoder = MediaCodec.createEncoderByType(videoCodec.getMimeType());
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// MediaCodec allows createInputSurface only after configure and before start.
		inputSurface = encoder.createInputSurface();
		encoder.start();

		muxer = new MediaMuxer(renderSpec.getOutputVideoTrackTempFile(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

		// The track is added and the muxer started only once the encoder reports its output format
		// in drainEncoder.
		trackIndex = -1;
		muxerStarted = false;
	}

	/**
	 * Fields are nulled after release, so a repeated call does nothing. The muxer is stopped only
	 * if it was started, since MediaMuxer rejects stop before start.
	 */
	private void releaseResources() {
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		if (inputSurface != null) {
			inputSurface.release();
			inputSurface = null;
		}
		if (muxer != null) {
			if (muxerStarted) {
				muxer.stop();
			}
			muxer.release();
			muxer = null;
		}
	}

	@Override
	public int render(RenderRequest renderSpec, ProgressCallback progressCallback, Condition2 cancelCondition)
			throws VideoRenderingException {
		Logger.trace(TAG, "Rendring: " + renderSpec);
		try {
			// If the priority can't be raised, the failure is logged and rendering continues.
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		} catch (SecurityException e) {
			Logger.error(TAG, "Can't set thread priority: ", e);
		}

		PerfTimer pt = PerfTimer.start("MediaCodecVideoRenderer");
		this.renderSpec = renderSpec;

		// With estimation on, frame progress accounts for at most 92 percent, and a timer fills in
		// the rest after the last frame.
		frameProvider = new ProgressFrameProvider(this.frameProvider, true, progressCallback);

		pt.split("video");
		Logger.info(TAG, "Encoding video");
		try {
			configureEncoder();

			long startTime = System.currentTimeMillis();

			int frameCount = 0;
			boolean frameDrawn = true;
			// Frame times are wall-clock milliseconds since encoding began, so the frame content
			// requested depends on how fast each pass runs. The encoder is drained before each
			// draw so its output moves to the muxer as it appears.
			while (frameDrawn) {
				drainEncoder(false);
				frameDrawn = drawFrame((int) (System.currentTimeMillis() - startTime));
				++frameCount;
				// Checking for cancellation only every 25 frames
				if ((frameCount % 25 == 0) && cancelCondition.isSatisfied()) {
					Logger.info(TAG, "Cancel requested. aborting");
					// The finally block below still runs on this return and releases the encoder,
					// surface and muxer.
					return -2;
				}
			}
			// Signals end of input and keeps draining until the encoder emits its end-of-stream
			// buffer.
			drainEncoder(true);

		} catch (Exception e) {
			Logger.error(TAG, "error rendering ", e);
			// A VideoRenderingException passes through unchanged; any other exception is wrapped
			// with reason ENCODING.
			if (e instanceof VideoRenderingException) {
				throw (VideoRenderingException) e;
			} else {
				throw new VideoRenderingException("Error rendering", e, VideoRenderingException.Reason.ENCODING);
			}
		} finally {
			releaseResources();
		}

		pt.stop();
		Logger.trace(TAG, "Done: " + pt.toString());

		// 0 means success; -2 means cancellation.
		return 0;
	}

	/**
	 * Returns false to end the render loop in three cases: the surface can't be locked, the
	 * elapsed time exceeds the request duration (a null duration means no limit), or the provider
	 * has no frame.
	 */
	private boolean drawFrame(int timeFromStartMillis) {
		Canvas c = null;
		try {
			c = inputSurface.lockCanvas(null);
		} catch (IllegalArgumentException e) {
			Logger.error(TAG, "can't lock surface: ", e);
			return false;
		} catch (Surface.OutOfResourcesException e) {
			Logger.error(TAG, "can't lock surface: ", e);
			return false;
		}

		Long videoDuration = renderSpec.getDurationMs();
		if ((videoDuration != null) && (timeFromStartMillis > videoDuration)) {
			return false;
		}

		boolean ret = true;
		Bitmap frame = frameProvider.getFrame(timeFromStartMillis);
		if (frame != null) {
			c.drawBitmap(frame, 0, 0, null);
		} else {
			ret = false;
		}

		inputSurface.unlockCanvasAndPost(c);

		return ret;
	}

	/**
	 * With endOfStream false, returns as soon as no output is ready within 10 ms, since the
	 * timeout is in microseconds. With true, loops until a buffer flagged end-of-stream arrives.
	 */
	private void drainEncoder(boolean endOfStream) {
		if (endOfStream) {
			encoder.signalEndOfInputStream();
		}

		ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
		while (true) {
			int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);
			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (!endOfStream) {
					break; // out of while
				} else {
					Logger.info(TAG, "no output available, spinning to await EOS");
				}
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				encoderOutputBuffers = encoder.getOutputBuffers();
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// A muxer can be started only once, so a second format change can't become a new
				// track.
				if (muxerStarted) {
					throw new RuntimeException("format changed twice");
				}
				MediaFormat newFormat = encoder.getOutputFormat();
				Logger.info(TAG, "encoder output format changed: " + newFormat);

				trackIndex = muxer.addTrack(newFormat);
				muxer.start();
				muxerStarted = true;
			} else if (encoderStatus < 0) {
				Logger.warn(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
			} else {
				ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
				if (encodedData == null) {
					throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
				}

				// Codec config data already travels in the output format given to addTrack, so it
				// is not written as a sample.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					Logger.info(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
					bufferInfo.size = 0;
				}

				if (bufferInfo.size != 0) {
					Logger.checkTrue(muxerStarted, "muxer hasn't started");

					// Limits the buffer to its valid bytes; for example, offset 0 and size 4096
					// give position 0 and limit 4096.
					encodedData.position(bufferInfo.offset);
					encodedData.limit(bufferInfo.offset + bufferInfo.size);

					muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
				}

				// Every dequeued buffer must go back to the encoder, whether or not it was
				// written.
				encoder.releaseOutputBuffer(encoderStatus, false);

				// Outside the end-of-stream drain, an early end-of-stream is logged and draining
				// stops.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					if (!endOfStream) {
						Logger.warn(TAG, "reached end of stream unexpectedly");
					} else {
						Logger.info(TAG, "end of stream reached");
					}
					break;
				}
			}
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isSelfMuxing() {
		return false;
	}

	@Override
	public String toString() {
		return "MediaCodecVideoRenderer";
	}
}
