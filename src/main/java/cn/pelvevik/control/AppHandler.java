/*
 * Drives the app's wait and cancel dialogs on the main thread: code 1 shows the wait dialog with
 * the context and text saved by scheduleWaitTimeout, code 2 dismisses it, and code 3 closes the
 * cancel dialog and re-enables touch.
 */
package cn.pelvevik.control;

import android.os.Handler;
import android.os.Message;

final class AppHandler extends Handler {
	private MyApp app;
	
	AppHandler(MyApp app) {
		this.app = app;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 2: // end wait dialog
			MyApp.logger.verbose("HANDLER_ENDWAITDLG");
			app.dismissWaitDialog();
			break;
		case 1: // show wait dialog
			app.showWaitDialog(app.context, app.waitMessage);
			// Posting code 2 after 8000 ms closes the dialog even if endWait is never called.
			app.handler.sendEmptyMessageDelayed(2, 8*1000); // fallback 8sec
			break;
		case 3: // end cancel dialog
			app.dismissCancelDialog();
	    	ControlCenterActivity.touchEnabled = true;
			break;
		default:
			break;
		}
		
		super.handleMessage(msg);
	}	
}
