/*
 * Runs on the UI thread with one recognizer result and closes the speech screen. A non-null result
 * is converted with Util.recognizerText and returned as the SPEECH_RESULT extra with RESULT_OK. A
 * null result finishes without setting a result, so the caller receives the activity's default
 * RESULT_CANCELED.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.cloud.RecognizerResult;

final class RecognizerResultTask implements Runnable {
	private final RecognizerResult result;
	private SpeechListener listener;
	
	RecognizerResultTask(SpeechListener listener, RecognizerResult result)
	{
		this.listener = listener;
		this.result = result;
	}
	
	@Override
	public final void run() 
	{
		if (result != null) 
		{
            SpeechActivity.logger.debug("recognizer result："+ result.getResultString());

            String text = android.support.v4.c.Util.recognizerText(result.getResultString());
            Intent intent = new Intent();
        	intent.putExtra("SPEECH_RESULT",text);
        	listener.speechActivity.setResult(Activity.RESULT_OK,intent);
        	listener.speechActivity.finish();
        } 
		else 
		{
        	SpeechActivity.logger.debug("recognizer result : null");
        	listener.speechActivity.finish();
        }
	}


}
