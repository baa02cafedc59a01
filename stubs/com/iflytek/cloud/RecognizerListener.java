/*
 * STAND-IN, not the real library: part of the stand-in for the outside cloud speech-recognition
 * service (see SpeechRecognizer). The callbacks of one listening session, with the signatures
 * the app implements.
 */
package com.iflytek.cloud;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String msg);

	/** result holds the recognised words as JSON; isLast is true on the session's last result. */
	void onResult(RecognizerResult result, boolean isLast);

	/** volume is the input level, 0 to 30. */
	void onVolumeChanged(int volume);
}
