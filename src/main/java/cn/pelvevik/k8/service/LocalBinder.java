/*
 * The binder returned by KBTService.onBind, which gives in-process clients the service instance
 * itself.
 */
package cn.pelvevik.k8.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	
	private KBTService service;
	public LocalBinder(KBTService kbtService) {
		super();
		service = kbtService;
	}

	public final KBTService getService() {
		return service;
	}
}
