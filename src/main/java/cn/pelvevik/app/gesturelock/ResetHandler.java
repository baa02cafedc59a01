/*
 * Switches the gesture screen into setup mode when it receives message 1 and ignores any other
 * message. It is built in onCreate with the default Handler constructor, so it runs on the main
 * thread's looper. That lets ResetMessageTask trigger these view changes from a Timer thread.
 */
package cn.pelvevik.app.gesturelock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ResetHandler extends Handler {
	private GestureActivity activity;
	
	ResetHandler(GestureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case (1):
			activity.lockView.setupMode = true;
			activity.messageText.setText("设置手势密码");
			activity.forgetText.setVisibility(View.INVISIBLE);
			activity.exitText.setVisibility(View.INVISIBLE);
			// Clearing the inputs restarts the two-step confirmation in PasswordChecker.
			activity.firstInput = "";
			activity.secondInput = "";
			break;
		}
	}
}
