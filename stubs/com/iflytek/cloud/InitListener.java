/*
 * STAND-IN, not the real library: part of the stand-in for the outside cloud speech-recognition
 * service (see SpeechRecognizer). Told once the recogniser is set up.
 */
package com.iflytek.cloud;

public interface InitListener {
	/** code 0 means the recogniser is ready. */
	void onInit(int code);
}
