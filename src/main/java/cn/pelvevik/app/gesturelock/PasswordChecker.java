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

	public static int getNetworkBreakAlertId(Context context) {
		return context.getResources().getIdentifier("umeng_common_network_break_alert", "string", context.getPackageName());
	}
	
	public static int getActionInfoExistId(Context context) {
		return context.getResources().getIdentifier("umeng_common_action_info_exist", "string", context.getPackageName());
	}
	
	public static int getActionPauseId(Context context) {
		return context.getResources().getIdentifier("umeng_common_action_pause", "string", context.getPackageName());
	}
		
	public static int getActionContinueId(Context context) {
		return context.getResources().getIdentifier("umeng_common_action_continue", "string", context.getPackageName());
	}
	
	public static int getDownloadFailedId(Context context) {
		return context.getResources().getIdentifier("umeng_common_download_failed", "string", context.getPackageName());
	}
	public static int getDownloadFinishId(Context context) {
		return context.getResources().getIdentifier("umeng_common_download_finish", "string", context.getPackageName());
	}

	public static int getPatchFinishId(Context context) {
		return context.getResources().getIdentifier("umeng_common_patch_finish", "string", context.getPackageName());
	}

	public static int getSilentDownloadFinishId(Context context) {
		return context.getResources().getIdentifier("umeng_common_silent_download_finish", "string", context.getPackageName());
	}
	
	public static int getStartPatchNotificationId(Context context) {
		return context.getResources().getIdentifier("umeng_common_start_patch_notification", "string", context.getPackageName());
	}

	public void handleInput(boolean isCorrect, String passwordString) {
		if (!isCorrect) {
			activity.passwordTip.setTextColor(Color.RED);
			activity.passwordTip.setText("密码错误！");
			activity.passwordTip.startAnimation(activity.shakeAnimation);
		} else if (activity.lockView.setupMode) {
			if (activity.firstInput.compareTo("") == 0) {
				activity.firstInput = passwordString;
				activity.passwordTip.setTextColor(Color.WHITE);
				activity.passwordTip.setText("请再输入一次");
			} else {
				activity.secondInput = passwordString;
				if (activity.firstInput.compareTo(activity.secondInput) == 0) {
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
					activity.firstInput = "";
					activity.secondInput = "";
				}
			}
		} else {
			activity.passwordTip.setTextColor(Color.GREEN);
			activity.passwordTip.setText("密码正确");
			if (activity.changingPassword) {
				handler.sendEmptyMessage(1);
			} else{
				AppSettings.managerMode = true;
				activity.finish();
			}
		}
	}
}
