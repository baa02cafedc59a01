/*
 * Confirmation dialog whose result is RESULT_OK when the yes button is pressed and RESULT_CANCELED
 * otherwise. The yes button, the no button and a touch no view consumes all end by finishing the
 * activity.
 */
package cn.pelvevik.k8.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.pelvevik.control.R;

public class ExitActivity extends Activity implements View.OnClickListener {
	private Button yesButton, noButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			setResult(RESULT_OK);
			// 确认后继续执行 finish()
		case R.id.no:
			this.finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any button is pressed, so leaving by back or by a stray touch reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.c_dialog_exit);
		yesButton = (Button) findViewById(R.id.yes);
		noButton = (Button) findViewById(R.id.no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

  @Override
  protected void onPause() {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("ExitActivity");
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("ExitActivity");
    com.umeng.analytics.MobclickAgent.onResume(this);
  }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached for touches that no child view consumes, so tapping outside the buttons
		// dismisses the dialog as a cancel.
		this.finish();
		return true;
	}
}
