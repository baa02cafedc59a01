/*
 * Receives speech recognizer callbacks for a SpeechActivity and updates its widgets: volume
 * changes drive volumeBar, and end of speech swaps the volume bar for the listening layout. Each
 * result is posted to the UI thread as a RecognizerResultTask, which finishes the activity, so the
 * first result delivered ends it whatever isLast says. Errors are only logged and leave the screen
 * open.
 */
package cn.pelvevik.k8.activity;

import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

final class SpeechListener implements RecognizerListener {

	SpeechActivity speechActivity = null;
    
	SpeechListener(SpeechActivity activity) {
    	speechActivity = activity;
    }
    
    @Override
    public final void onBeginOfSpeech() {
        SpeechActivity.logger.debug("开始说话");
    }

    @Override
    public final void onEndOfSpeech() {
        SpeechActivity.logger.debug("结束说话");
        // Speech input is over, so the button is disabled and the listening layout
        // replaces the volume bar.
        speechActivity.sayEndButton.setEnabled(false);
        speechActivity.listeningLayout.setVisibility(View.VISIBLE);
        speechActivity.volumeBar.setVisibility(View.INVISIBLE);
        
    }

    @Override
    public final void onError(SpeechError error) {
        SpeechActivity.logger.debug("onError Code：" + error.getErrorCode());
    }

    @Override
    public final void onEvent(int eventType, int arg1, int arg2, String msg) {
    }

    @Override
    public final void onResult(RecognizerResult result, boolean isLast) {
    	speechActivity.runOnUiThread(new RecognizerResultTask(this,result));
    }
    
    @Override
    public final void onVolumeChanged(int volume) {
        speechActivity.volumeBar.setProgress(volume);
    }

    
}
