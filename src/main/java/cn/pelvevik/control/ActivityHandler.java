/*
 * Runs UI work for the control center activity on the main thread, chosen by message code: 0 opens
 * Bluetooth, 1 refreshes the mode buttons, 2 opens the mask screen.
 */
package cn.pelvevik.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.pelvevik.k8.activity.MaskActivity;

final class ActivityHandler extends Handler {
	private ControlCenterActivity activity;
	
	ActivityHandler(ControlCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        	case 0: // start up
        		// The auto-connect flag is read when the message is handled, not when it was
        		// posted.
        		activity.openBluetooth(AppSettings.autoConnect);
        		break;
        	case 1: // refresh the mode buttons
        		activity.refreshModes();
        		break;
        	case 2: // show the mask screen
        		// Request code 4 identifies the mask screen's result when it returns to the
        		// activity.
        		activity.startActivityForResult(new Intent(activity, MaskActivity.class), 4);
        		break;
        }

        super.handleMessage(msg);
    }
}
