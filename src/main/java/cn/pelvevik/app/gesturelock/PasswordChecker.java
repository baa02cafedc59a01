/*
 * Reacts to each finished gesture that GestureLockView passes in, updating the activity's tip text
 * and the stored settings. A wrong gesture shows an error and shakes. In setup mode the first
 * gesture is kept, and the second must match it before it is saved to AppSettings. A correct
 * gesture in verify mode either closes the screen or, when changing the password, asks the
 * ResetHandler to switch to setup mode. Static helpers look up string resource ids by fixed names.
 */
package cn.pelvevik.app.gesturelock;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import cn.pelvevik.control.AppSettings;

public class PasswordChecker {
	final GestureActivity activity;
	private final Handler handler;

	PasswordChecker(GestureActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** Id of the app's string resource called name, or 0 when there is none. */
	private static int stringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getNetworkBreakAlertId(Context context) {
		return stringId(context, "umeng_common_network_break_alert");
	}
	
	public static int getActionInfoExistId(Context context) {
		return stringId(context, "umeng_common_action_info_exist");
	}
	
	public static int getActionPauseId(Context context) {
		return stringId(context, "umeng_common_action_pause");
	}
		
	public static int getActionContinueId(Context context) {
		return stringId(context, "umeng_common_action_continue");
	}
	
	public static int getDownloadFailedId(Context context) {
		return stringId(context, "umeng_common_download_failed");
	}
	public static int getDownloadFinishId(Context context) {
		return stringId(context, "umeng_common_download_finish");
	}

	public static int getPatchFinishId(Context context) {
		return stringId(context, "umeng_common_patch_finish");
	}

	public static int getSilentDownloadFinishId(Context context) {
		return stringId(context, "umeng_common_silent_download_finish");
	}
	
	public static int getStartPatchNotificationId(Context context) {
		return stringId(context, "umeng_common_start_patch_notification");
	}

	/**
	 * isCorrect is false only in verify mode, since the view marks every setup-mode gesture as
	 * verified.
	 */
	public void handleInput(boolean isCorrect, String passwordString) {
		if (!isCorrect) {
			activity.passwordTip.setTextColor(Color.RED);
			activity.passwordTip.setText("密码错误！");
			activity.passwordTip.startAnimation(activity.shakeAnimation);
		} else if (activity.lockView.setupMode) {
			// An empty firstInput means this is the first of the two setup gestures; compareTo
			// returning 0 is plain string equality.
			if (activity.firstInput.compareTo("") == 0) {
				activity.firstInput = passwordString;
				activity.passwordTip.setTextColor(Color.WHITE);
				activity.passwordTip.setText("请再输入一次");
			} else {
				activity.secondInput = passwordString;
				if (activity.firstInput.compareTo(activity.secondInput) == 0) {
					// Matching gestures are saved and the screen closes. managerMode is granted
					// only on first setup, not when changing an existing gesture.
					AppSettings.password = activity.secondInput;
					AppSettings.saveSettings(activity);
					if (activity.changingPassword == false) {
						AppSettings.managerMode = true;
					}
					activity.finish();
				} else {
					activity.passwordTip.setTextColor(Color.RED);
					activity.passwordTip.setText("两次手势密码不同");
					activity.passwordTip.startAnimation(activity.shakeAnimation);
					// Clearing both makes the next gesture count as a new first input.
					activity.firstInput = "";
					activity.secondInput = "";
				}
			}
		} else {
			activity.passwordTip.setTextColor(Color.GREEN);
			activity.passwordTip.setText("密码正确");
			if (activity.changingPassword) {
				// Message 1 goes through ResetHandler, the same path the long press on the forget
				// text uses.
				handler.sendEmptyMessage(1);
			} else{
				AppSettings.managerMode = true;
				activity.finish();
			}
		}
	}
}
