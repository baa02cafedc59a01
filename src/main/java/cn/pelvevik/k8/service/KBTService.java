/*
 * An Android service that hosts the DeviceController. onCreate builds it around a ServiceHandler
 * and calls init, and onDestroy shuts it down. Binding returns a LocalBinder so in-process clients
 * can reach the controller. ServiceHandler reuses the one broadcast intent for every message.
 */
package cn.pelvevik.k8.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class KBTService extends Service{
	Intent broadcastIntent = new Intent("Pelvevik.Kcontrol.Common.RECEIVER");
	
	private LocalBinder binder = new LocalBinder(this);
	private Handler serviceHandler = null;
	private DeviceController controller = null;
	
	public final DeviceController getController() {
		return controller;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	
	public void onCreate() {
		serviceHandler = new ServiceHandler(this);
		// 创建核心控制器
		controller = new DeviceController(serviceHandler);
		controller.init();
		
		super.onCreate();
	}

	public void onDestroy() {
		Log.e("KBTService", "KBTService onDestroy");
		controller.shutdown();
		super.onDestroy();
	}
}
