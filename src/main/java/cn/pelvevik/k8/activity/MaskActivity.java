/*
 * Shows a help overlay layout and finishes on the first touch event that reaches the activity. The
 * event is still passed on to the default handler.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.pelvevik.control.R;

public class MaskActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maskhelp_main);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return super.onTouchEvent(event);
	}
}
