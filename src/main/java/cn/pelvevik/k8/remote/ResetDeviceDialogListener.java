/*
 * Confirm handler for DeviceFragment's slot-232 dialog; it calls resetDevices on the fragment's
 * controller, whichever button and dialog are passed.
 */
package cn.pelvevik.k8.remote;

import android.content.DialogInterface;

final class ResetDeviceDialogListener implements
		DialogInterface.OnClickListener {

	private DeviceFragment fragment;

	ResetDeviceDialogListener(DeviceFragment devicefragment) {
		fragment = devicefragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		fragment.app.controller.resetDevices();

	}

}
