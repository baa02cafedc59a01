/*
 * Turns a five-second hold on the forget text into a switch to setup mode. A press schedules a
 * ResetMessageTask on a new Timer stored in the activity, and a release before then cancels and
 * drops it.
 */
package cn.pelvevik.app.gesturelock;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class LongPressListener implements View.OnTouchListener {
	private GestureActivity activity;
	private final Handler handler;

	LongPressListener(GestureActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchTimer = new Timer();
			activity.touchTimer.schedule(new ResetMessageTask(this, handler), 5000);
			break;
		case MotionEvent.ACTION_UP:
			if (activity.touchTimer != null) {
				activity.touchTimer.cancel();
				activity.touchTimer = null;
			}
			break;
		}
		// Returning true is what lets this listener receive the ACTION_UP that cancels the timer.
		return true;
	}
}
