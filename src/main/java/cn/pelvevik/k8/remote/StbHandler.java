/*
 * Checks the static measured flags and, until both are set, reposts itself every 100 ms through
 * fragment.handler; once they are, it calls adjustLayout.
 */
package cn.pelvevik.k8.remote;

import android.os.Handler;
import android.os.Message;

final class StbHandler extends Handler {

	private RemoteStbFragment fragment;

	StbHandler(RemoteStbFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (RemoteStbFragment.heightMeasured && RemoteStbFragment.widthMeasured)
			fragment.adjustLayout();
		else
			fragment.handler.sendEmptyMessageDelayed(0, 100);
		super.handleMessage(msg);
	}
}
