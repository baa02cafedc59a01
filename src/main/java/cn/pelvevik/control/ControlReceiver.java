/*
 * Passes broadcasts from the device service on to the control center activity. The common action
 * carries a code in the "Msg" extra: 1 shows a toast, 100 and 101 forward remote and device
 * events, 4 ends a data sync, 7 reports power progress, and 5 and 6 update the Bluetooth status.
 * The power-off timer action starts applying state 0 and shows a shutdown dialog. Code 4 and the
 * timer action both read app.controller, so it must already be set.
 */
package cn.pelvevik.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelvevik.k8.activity.DevEnableActivity;

final class ControlReceiver extends BroadcastReceiver {
	private ControlCenterActivity activity;
	
	ControlReceiver(ControlCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
        if (action.equals("Pelvevik.Kcontrol.Common.RECEIVER")) {
        	// A missing extra yields 0, which matches no case, so the broadcast is ignored.
        	int code = intent.getIntExtra("Msg", 0);
			switch (code)
			{
			case 1:
				{
					String text = intent.getStringExtra("TOAST");
					activity.app.showToast(activity, text);
				}
				break;

			case 100:
				{
					// receive messages from ZWave;
					int eventType = intent.getIntExtra("ZWAVE_PARA1", 0);
					int eventContent = intent.getIntExtra("ZWAVE_PARA2", 0);
					activity.onRemoteEvent(eventType, eventContent);
				}
				break;
				
			case 101:
				{			
					// receive device events
					int eventType = intent.getIntExtra("ZWAVE_PARA1", 0);
					@SuppressWarnings("unused")
					int eventContent = intent.getIntExtra("ZWAVE_PARA2", 0);
					activity.onDeviceEvent(eventType);
				}
				break;

			case 4: // data updated
				{
					activity.app.dismissSyncDialog();
					// Message 1 makes the activity redraw its mode buttons from the newly synced
					// data.
					activity.handler.sendEmptyMessage(1);
					// After a sync, any disabled device ids open DevEnableActivity with nMode set
					// to 1.
					if (activity.app.controller.zwave.getDisabledIds().size() != 0) {
						Intent activityEnable = new Intent(activity, DevEnableActivity.class);
						activityEnable.putExtra("nMode", 1);
						activity.startActivity(activityEnable);
					}
				}
				break;

			case 7: // power progress
				{
					int progress = intent.getIntExtra("PROGRESS", 0);
					activity.app.onPowerEvent(progress);
				}
				break;

			case 5: // bluetooth disconnected
				activity.bluetoothIcon.setBackgroundResource(R.drawable.bluetooth_gray);
				activity.bluetoothText.setText("未连接！");
				activity.app.dismissSyncDialog();
				activity.app.dismissWaitDialog();
				activity.app.onIdle();
				// Passes false here, where start-up passes AppSettings.autoConnect.
				activity.openBluetooth(false);
				activity.app.showToast(activity, "未连接！");
				break;
			case 6: // bluetooth connected
				activity.bluetoothIcon.setBackgroundResource(R.drawable.bluetooth);		
				activity.bluetoothText.setText("已连接！");
				activity.app.updateSyncMessage("正在同步数据");
				break;
				
        	}
            // Returning here keeps the power-off action check below from running for common
            // broadcasts.
            return;
        }
        else if (action.equals("Pelvevik.Kcontrol.PowerOffTimer.RECEIVER")) {
        	activity.app.controller.zwave.startApply(0);
        	activity.app.showSyncDialog(activity, "正在关机...");
        	return;
        }
    }
}
