/*
 * Checks every 100 ms whether RemoteFragment's static heightMeasured and widthMeasured are both
 * set; once they are, it calls resizeButtons and stops rescheduling.
 */
package cn.pelvevik.k8.remote;

import android.os.Handler;
import android.os.Message;

final class RemotePollHandler extends Handler {
	private RemoteFragment owner;

	RemotePollHandler(RemoteFragment fragment) {
		owner = fragment;
	}

	public void handleMessage(Message msg) {
		if (RemoteFragment.heightMeasured && RemoteFragment.widthMeasured) {
			owner.resizeButtons();
		} else {
			owner.handler.sendEmptyMessageDelayed(0, 100);
		}
		super.handleMessage(msg);
	}
}
