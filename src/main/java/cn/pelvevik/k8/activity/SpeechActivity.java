/*
 * Runs a cloud speech recognition session with a fixed grammar while this screen is shown.
 * onCreate builds the SpeechRecognizer with SpeechInitListener and sets a cloud engine, JSON
 * results and the grammar id; recognition results go to SpeechListener. Listening starts in
 * onWindowFocusChanged rather than in onCreate, and onDestroy cancels and destroys the recognizer.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.pelvevik.control.R;
import cn.pelvevik.logging.CommonLogger;
import cn.pelvevik.logging.LoggerFactory;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

public class SpeechActivity extends Activity implements View.OnClickListener{
	static final CommonLogger logger = LoggerFactory.getLogger();
	private static String grammarId = "YOUR_CLOUD_GRAMMAR_ID";
    private SpeechRecognizer recognizer;
	View listeningLayout;
	ProgressBar volumeBar;
	Button sayEndButton;

	
    private InitListener initListener = new SpeechInitListener(this);
    private RecognizerListener resultListener = new SpeechListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speechdlg); 
		listeningLayout = this.findViewById(R.id.syn_layout);
		volumeBar = (ProgressBar) this.findViewById(R.id.vol_progress);
		
		Button cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		sayEndButton = (Button) this.findViewById(R.id.btn_sayend);
		cancelButton.setOnClickListener(this);
		sayEndButton.setOnClickListener(this);
		recognizer = SpeechRecognizer.createRecognizer(this,initListener);
		recognizer.setParameter("engine_type", "cloud");
		recognizer.setParameter("result_type", "json");
		recognizer.setParameter("cloud_grammar",grammarId);

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			recognizer.cancel();
			this.finish();
			break;
		// Unlike cancel, this keeps the activity open: the end button is disabled, and the
		// listening layout is shown while the volume bar is hidden.
		case R.id.btn_sayend:
			recognizer.stopListening();
			sayEndButton.setEnabled(false);
			listeningLayout.setVisibility(View.VISIBLE);
			volumeBar.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * Releases the recognizer first, then lets the superclass tear down the activity.
	 */
	public void onDestroy() {
		recognizer.cancel();
		recognizer.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, so a new listening session starts each time the window comes
		// back to the front; a nonzero return code is only logged at debug level.
		if(hasFocus){
			int code = recognizer.startListening(resultListener);
			if(code != 0){
				logger.debug("识别失败,错误码: "+code);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SpeechActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SpeechActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
