/*
 * STAND-IN, not the real library: part of the stand-in for the outside cloud speech-recognition
 * service (see SpeechRecognizer). An error with its numeric code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
