package com.ixneren.video.rendering;

import com.ixneren.common.android.video.audio.AudioData;

/**
 * No argument is checked, so nulls are stored as given and show up only where a getter's result is
 * used.
 */
public class RenderRequest {
	private String id;
	private VideoRenderer renderer;
	private VideoAudioMuxer videoAudioMuxer;
	private AudioData audioData;
	private String outputVideoTrackTempFile;
	private String outputFilename;
	/**
	 * Boxed so it can be null when no duration is supplied.
	 */
	private Long durationMs;
	

	/**
	 * @param id an id passed to the rendering callback (onFinished(...)) to identify your job
	 * @param renderer the object responsible for video renderer
	 * @param videoAudioMuxer the object responsible to mux the audio and video tracks
	 * @param audioData the audioData
	 * @param outputVideoTrackTempFile a video only track file path
	 * @param outputFilename an output filename
	 * @param durationMs optional duration
	 */
	public RenderRequest(String id, VideoRenderer renderer, VideoAudioMuxer videoAudioMuxer,
			AudioData audioData, String outputVideoTrackTempFile,
			String outputFilename, Long durationMs) {
		this.id = id;
		this.renderer = renderer;
		this.videoAudioMuxer = videoAudioMuxer;
		this.audioData = audioData;
		this.outputVideoTrackTempFile = outputVideoTrackTempFile;
		this.outputFilename = outputFilename;
		this.durationMs = durationMs;
	}
	
	public AudioData getAudioData() {
		return audioData;
	}
	
	/**
	 * Package-private, like the output filename and renderer getters: only this package reads
	 * them.
	 */
	Long getDurationMs() {
		return durationMs;
	}
	
	public String getId() {
		return id;
	}

	String getOutputFilename() {
		return outputFilename;
	}
	
	public String getOutputVideoTrackTempFile() {
		return outputVideoTrackTempFile;
	}
	
	public VideoAudioMuxer getVideoAudioMuxer() {
		return videoAudioMuxer;
	}
	
	VideoRenderer getRenderer() {
		return renderer;
	}

	@Override
	public String toString() {
		// Prefixed VideoRenderingJob rather than the class name; null fields print as "null".
		return "VideoRenderingJob{" +
				"id='" + id + '\'' +
				", videoRenderer=" + renderer +
				", videoAudioMuxer=" + videoAudioMuxer +
				", audioData=" + audioData +
				", outputVideoTrackTempFile='" + outputVideoTrackTempFile + '\'' +
				", outputFilename='" + outputFilename + '\'' +
				", durationMs=" + durationMs +
				'}';
	}
}
