package com.ixneren.video.rendering;

/**
 * Which renderer encodes the video: MediaCodecVideoRenderer or FfmpegVideoRenderer.
 */
public enum VideoRendererType {
	/**
	 * Each value picks the renderer of the matching name.
	 */
	MEDIA_CODEC,
	FFMPEG
}
