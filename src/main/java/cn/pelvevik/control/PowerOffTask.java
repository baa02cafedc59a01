package cn.pelvevik.control;

import java.util.TimerTask;

final class PowerOffTask extends TimerTask {
	private MyApp app;
	
	PowerOffTask(MyApp app) {
		this.app = app;
	}
	
	/**
	 * This runs on the timer thread and hands the shutdown to the controller's uiHandler instead
	 * of acting directly.
	 */
	@Override
	public void run() {
        // device event 101 with argument 2 shuts the device down
        app.controller.uiHandler.obtainMessage(101, 2, 0).sendToTarget();
	}
}
