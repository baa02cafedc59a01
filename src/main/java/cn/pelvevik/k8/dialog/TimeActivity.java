/*
 * Dialog that asks for a number of minutes. onCreate builds the shake animation and wires the
 * submit and clear-text listeners, which reach input and shakeAnimation through package access. A
 * touch outside the views finishes the dialog without setting a result.
 */
package cn.pelvevik.k8.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;

import cn.pelvevik.control.R;

public class TimeActivity extends Activity {
  /**
   * Package-visible so that SubmitClickListener and ClearTextAnimationListener can read and change
   * it.
   */
  EditText input;
  Animation shakeAnimation;
  private Button button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.c_dialog_time);
  	input = (EditText) findViewById(R.id.edittext);
     button = (Button) findViewById(R.id.button);
    // Moves from 10 px left to 10 px right. A repeat count of 10 in REVERSE mode gives 11 passes
    // of 50 ms, about 550 ms, after which the listener clears the text.
    shakeAnimation = new TranslateAnimation(-10f, 10f, 0, 0);
    shakeAnimation.setDuration(50);
    shakeAnimation.setRepeatCount(10);
    shakeAnimation.setRepeatMode(Animation.REVERSE);
    shakeAnimation.setAnimationListener(new ClearTextAnimationListener(this));
    button.setOnClickListener(new SubmitClickListener(this));
	}

  @Override
  protected void onPause() {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("TimeActivity");
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("TimeActivity");
    com.umeng.analytics.MobclickAgent.onResume(this);
  }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No setResult is called on this path, so the caller sees the activity's default
		// RESULT_CANCELED.
		finish();
		return true;
	}
}
