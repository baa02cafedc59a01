package cn.pelvevik.control;

import android.content.DialogInterface;

final class WaitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	private MyApp app;
	
	WaitDialogClickListener(MyApp app)
	{
		this.app = app;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 74 stops adding a node and 75 stops removing one. Any other action code sends nothing to
		// the device.
		if (app.pendingDialogAction == 74)
			app.controller.zwave.sender.stopNodeAdd();
		else if (app.pendingDialogAction == 75)
			app.controller.zwave.sender.stopNodeRemove();
	}
};
