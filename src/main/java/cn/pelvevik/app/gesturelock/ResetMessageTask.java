/*
 * Runs on the Timer's own thread after the long press delay and only sends message 1, leaving the
 * view changes to ResetHandler.
 */
package cn.pelvevik.app.gesturelock;

import android.os.Handler;

import java.util.TimerTask;

final class ResetMessageTask extends TimerTask {
	private final Handler handler;

	ResetMessageTask(LongPressListener longPressListener, Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
