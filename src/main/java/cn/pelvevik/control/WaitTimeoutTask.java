/*
 * Runs on the wait timer's thread and posts message 1 so AppHandler shows the wait dialog.
 */
package cn.pelvevik.control;

import java.util.TimerTask;

final class WaitTimeoutTask extends TimerTask {
	private MyApp app;
	
	WaitTimeoutTask(MyApp app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		// message 1 shows the wait dialog
		app.handler.sendEmptyMessage(1);
	}
}
