/*
 * STAND-IN, not the real library: part of the stand-in for the outside cloud speech-recognition
 * service (see SpeechRecognizer). The application sets it up once with its app id; there is no
 * service to log in to, so nothing is kept.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private SpeechUtility() {
	}

	/** params is "appid=..." as the app passes it. */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
