package com.ixneren.video.rendering;

/**
 * The video codecs a renderer can encode with.
 */
public enum VideoCodec {
	/**
	 * These are the MIME types MediaCodec uses for H.264 and MPEG-4 Part 2 video.
	 */
	AVC("video/avc"),
	MPEG4("video/mp4v-es");

	private final String mimeType;

	VideoCodec(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}
}
