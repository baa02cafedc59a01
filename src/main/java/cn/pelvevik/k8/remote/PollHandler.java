/*
 * Checks every 100 ms whether RemoteTvFragment's static leftLaidOut and rightLaidOut are both set;
 * once they are, it calls resizeButtons and stops rescheduling.
 */
package cn.pelvevik.k8.remote;

import android.os.Handler;
import android.os.Message;

final class PollHandler extends Handler {
	private RemoteTvFragment owner;

	PollHandler(RemoteTvFragment fragment) {
		owner = fragment;
	}

	public void handleMessage(Message msg) {
		if (RemoteTvFragment.leftLaidOut && RemoteTvFragment.rightLaidOut) {
			owner.resizeButtons();
		} else {
			owner.handler.sendEmptyMessageDelayed(0, 100);
		}
		super.handleMessage(msg);
	}
}
