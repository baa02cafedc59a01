/*
 * Receives the bound Bluetooth service and stores its device controller in the application object.
 * Unless the mask help screen is pending, it then posts message 0 so the activity opens Bluetooth.
 */
package cn.pelvevik.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.pelvevik.k8.service.KBTService;
import cn.pelvevik.k8.service.LocalBinder;

final class BtServiceConnection implements ServiceConnection {
	private ControlCenterActivity activity;
	
	BtServiceConnection(ControlCenterActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only a binder from the same process is cast to LocalBinder; a proxy from another process
		// is skipped and leaves the controller unset.
		if (service.getClass().getName().compareToIgnoreCase("android.os.BinderProxy") != 0) {
			LocalBinder binder = (LocalBinder) service;
			KBTService kbtService = binder.getService();
			activity.app.controller = kbtService.getController();
			if (activity.app.controller != null) {
				if (!AppSettings.maskHelp)
					// message 0 starts up the bluetooth connection
					activity.handler.sendEmptyMessageDelayed(0, 0);
			}
			else {
				activity.log.debug("kAll == null!");
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
