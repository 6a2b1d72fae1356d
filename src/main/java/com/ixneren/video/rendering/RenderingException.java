package com.ixneren.video.rendering;

/**
 * The device cannot render video with the capabilities asked for.
 */
public class RenderingException extends RuntimeException {
	/**
	 * This is unchecked, unlike VideoRenderingException, so callers need not declare it.
	 */
	public RenderingException(String message) {
		super(message);
	}
}
