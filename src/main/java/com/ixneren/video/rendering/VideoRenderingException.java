/*
 * Checked exception carrying a Reason that callers read through getReason to tell an encoding
 * failure from any other failure.
 */
package com.ixneren.video.rendering;

/**
 * A rendering failure, with the stage it happened in.
 */
public class VideoRenderingException extends Exception {
	public enum Reason {
		ENCODING,
		OTHER
	}

	private final Reason reason;

	public VideoRenderingException(String message, Throwable cause, Reason reason) {
		super(message, cause);
		this.reason = reason;
	}

	public VideoRenderingException(Throwable cause, Reason reason) {
		super(cause);
		this.reason = reason;
	}

	public Reason getReason() {
		return reason;
	}
}
