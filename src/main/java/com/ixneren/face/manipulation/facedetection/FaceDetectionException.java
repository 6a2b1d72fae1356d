/*
 * Exception for detection failures; only the int constructor sets the error code, which stays 0
 * when built from a message or a cause.
 */
package com.ixneren.face.manipulation.facedetection;

public class FaceDetectionException extends Exception {

	private int errorCode = 0;

	public FaceDetectionException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public FaceDetectionException(Throwable e) {
		super(e);
	}

	public FaceDetectionException(String detailMessage) {
		super(detailMessage);
	}

}
