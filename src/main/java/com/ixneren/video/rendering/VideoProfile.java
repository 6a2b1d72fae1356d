/*
 * Holds fixed encoder settings per profile; the only profile is 1280x720 at 30 frames per second.
 */
package com.ixneren.video.rendering;

/**
 * Frame size, bit rate and frame rate of a rendered video.
 */
public enum VideoProfile {
	V1280x720_10Mbps(1280, 720, 10000000, 30);

	private final int width;
	private final int height;
	/**
	 * In bits per second: 10000000 is the 10 Mbps the constant's name gives.
	 */
	private final int bitrate;
	private final int fps;

	VideoProfile(int width, int height, int bitrate, int fps) {
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.fps = fps;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getFps() {
		return fps;
	}
}
