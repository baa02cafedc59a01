/*
 * STAND-IN, not the real library: takes the place of the outside cloud speech-recognition
 * service's recogniser. It holds only the members the app calls. There is no microphone or
 * cloud here: the "spoken" words come from a setting.
 *
 * THE SETTING: the system property "speech.words" (WORDS_PROPERTY), read when
 * startListening is called. A test sets it with System.setProperty("speech.words", "看电视"); a
 * run passes -Dspeech.words=看电视. Unset or empty means the user said nothing.
 *
 * startListening does not call the listener itself: it posts the session's callbacks, in order,
 * to the main looper (a Handler), so the app's UI code runs on the UI thread afterwards:
 *   words set:   onBeginOfSpeech, onVolumeChanged(VOLUME), onEndOfSpeech,
 *                onResult(result, true) with result JSON
 *                {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"w":"<words>","sc":0}]}]}
 *   words unset: onBeginOfSpeech, onError(SpeechError NO_SPEECH "no speech")
 * cancel() (and destroy()) drops callbacks not yet delivered. stopListening() ends "capture",
 * which here changes nothing: the posted result still arrives.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	/** System property holding the words the user "says". */
	private static final String WORDS_PROPERTY = "speech.words";
	/** Error code given when no words were set: the user said nothing. */
	private static final int NO_SPEECH = 10118;
	/** Input level reported once while "speaking" (the scale is 0 to 30). */
	private static final int VOLUME = 15;

	/** Delivers the current session's callbacks; emptied when a session is ended. */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SpeechRecognizer() {
	}

	/** The listener is told (on the main looper) that the recogniser is ready, code 0. */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			// Its own Handler, so that cancel() and startListening() leave this call alone.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	/** Accepted and ignored: no parameter changes what is recognised here. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/**
	 * Starts a session (ending any earlier one not yet delivered) and returns 0. The callbacks
	 * follow on the main looper, as described at the top of this file.
	 */
	public int startListening(final RecognizerListener listener) {
		handler.removeCallbacksAndMessages(null);
		final String words = System.getProperty(WORDS_PROPERTY);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		if (words == null || words.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new SpeechError(NO_SPEECH, "no speech"));
				}
			});
			return 0;
		}
		final RecognizerResult result = new RecognizerResult(toJson(words));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onVolumeChanged(VOLUME);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onEndOfSpeech();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(result, true);
			}
		});
		return 0;
	}

	/** Ends capture; the session's result still arrives. */
	public void stopListening() {
	}

	/** Drops the session: callbacks not yet delivered never arrive. */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	/** The words as one recognised word in a single, last result. */
	private static String toJson(String words) {
		try {
			JSONObject word = new JSONObject();
			word.put("w", words);
			word.put("sc", 0);
			JSONObject segment = new JSONObject();
			segment.put("bg", 0);
			segment.put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("bg", 0);
			result.put("ed", 0);
			result.put("ws", new JSONArray().put(segment));
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
