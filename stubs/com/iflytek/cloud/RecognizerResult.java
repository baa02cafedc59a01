/*
 * STAND-IN, not the real library: part of the stand-in for the outside cloud speech-recognition
 * service (see SpeechRecognizer). One result, as the JSON text the service sends.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
