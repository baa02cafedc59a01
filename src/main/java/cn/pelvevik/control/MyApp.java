/*
 * Application object shared by every screen: it holds the device controller, shows and dismisses
 * the wait, cancel and sync progress dialogs, reuses one toast, and runs two timers. A wait begins
 * with scheduleWaitTimeout, which blocks touch and after one second has WaitTimeoutTask post
 * message 1 to AppHandler. Message 2, posted by endWait or by the handler's own 8-second fallback,
 * closes the dialog. schedulePowerOff arms a PowerOffTask and holds a partial wake lock until
 * cancelPowerOff releases it.
 */
package cn.pelvevik.control;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

import cn.pelvevik.k8.service.DeviceController;
import cn.pelvevik.logging.CommonLogger;
import cn.pelvevik.logging.LoggerFactory;

import com.iflytek.cloud.SpeechUtility;

import java.util.Calendar;
import java.util.Timer;

public class MyApp extends Application {
	static final CommonLogger logger = LoggerFactory.getLogger();
	
  	/**
  	 * Created in onCreate on the main thread, so its messages run there, and the timer tasks use
  	 * it to reach the UI.
  	 */
  	Handler handler;
  	
	/**
	 * Set by BtServiceConnection when the service binds and null until then.
	 */
	public DeviceController controller;

	public int spinnerHeight;
    
    public boolean timerActive = false;
    public Calendar powerOffTime;
   
    /**
     * Saved by scheduleWaitTimeout and read later by AppHandler when it shows the wait dialog.
     */
    Context context;
    String waitMessage;

    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;
  	private Timer delayTimer;
  	private Timer powerOffTimer = null;
  	
    private ProgressDialog progressDialog = null;
    private ProgressDialog waitDialog = null, syncDialog = null;
    private ProgressDialog cancelDialog = null;
    private Toast toast = null;
    
	/**
	 * Set by showWaitDialogWithCancel and read by the cancel button: 74 and 75 choose which Z-Wave
	 * operation to stop (adding or removing a node).
	 */
	int pendingDialogAction = 0;

    public static void exitApp() {
		logger.verbose("EndApp");
	    // Ends the whole process with status 0.
	    System.exit(0);
    }

    final public void vibrateIfEnabled() {
    	// Vibrates for 60 ms; vibrator is set in onCreate, so this needs onCreate to have run.
    	if (AppSettings.vibratorEnabled)
    		vibrator.vibrate(60);
    }
    
    final public void onIdle() {  	
    }

    final public void onPowerEvent(int nPowerOMID) {
    }

    final public void showWaitDialog(Context context, String title) {

		// Each call creates a new dialog and replaces the reference, so dismissWaitDialog reaches
		// only the latest one.
		waitDialog = new ProgressDialog(context);	
		waitDialog.setTitle(R.string.waitmoment);
		waitDialog.setMessage(title);
		waitDialog.setCancelable(false);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setIndeterminate(true);
		waitDialog.show();
    }

    final public void showWaitDialogWithCancel(Context context, String title, int action) {
		pendingDialogAction = action;
		cancelDialog = new ProgressDialog(context);
		cancelDialog.setTitle(R.string.waitmoment);
		cancelDialog.setMessage(title);
		cancelDialog.setCancelable(false);
		// The dialog cannot be cancelled by the back key, only by this button, which acts on
		// pendingDialogAction.
		cancelDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new WaitDialogClickListener(this));
		cancelDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		cancelDialog.setIndeterminate(true);
		cancelDialog.show();
    }
    
    final public void updateWaitMessage(String title)
    {
    	if (waitDialog != null)
    		waitDialog.setMessage(title);
    }

    final public void updateCancelDialogMessage(String title)
    {
    	if (cancelDialog != null)
    		cancelDialog.setMessage(title);
    }

    final public void dismissWaitDialog() {
    	// reEnable Controls;
    	ControlCenterActivity.touchEnabled = true;
    	if (waitDialog != null) {
    		waitDialog.dismiss();
    		waitDialog = null;
    	}
    }

    final public void dismissCancelDialog() {
    	if (cancelDialog != null) {
    		cancelDialog.dismiss();
    		cancelDialog = null;
    	}
    }

	final public void endWait(int delay) {
		// message 2 ends the wait dialog
		handler.removeMessages(2);
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
		// Posting the message instead of dismissing directly makes the dismissal run on the main
		// thread, whichever thread calls endWait.
		handler.sendEmptyMessageDelayed(2, 0);	
	}

    final public void showSyncDialog(Context context, String title) {

		syncDialog = new ProgressDialog(context);	
		syncDialog.setTitle(R.string.waitmoment);
		syncDialog.setMessage(title);
		syncDialog.setCancelable(false);
		syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		syncDialog.setIndeterminate(true);
		syncDialog.show();
    }
    
    /**
     * Blocks touch, then after 1000 ms has WaitTimeoutTask post message 1 to show the dialog.
     * endWait cancels the timer first, so waits under a second never show one.
     */
    final public void scheduleWaitTimeout(Context context, String title, int action) {
    	// disable touch
    	ControlCenterActivity.touchEnabled = false;
    	
    	this.context = context;
    	waitMessage = title;
    	// Cancelling the earlier timer means only the latest wait can show its dialog.
    	if (delayTimer != null) {
    		delayTimer.cancel();
    	}
    	
		delayTimer = new Timer();
		// Example: a wait ended at 400 ms never shows a dialog, while one ended at 1500 ms shows
		// it for about half a second.
		delayTimer.schedule(new WaitTimeoutTask(this), 1000);
    }

    
    final public void updateSyncMessage(String title)
    {
    	if (syncDialog != null)
    		syncDialog.setMessage(title);
    }

    final public void dismissSyncDialog() {
    	// reEnable Controls;
    	ControlCenterActivity.touchEnabled = true;
    	if (syncDialog != null) {
    		syncDialog.dismiss();
    		syncDialog = null;
    	}
    }

    final public void schedulePowerOff(int minutes) {
        // Example: minutes = 30 called at 21:00 schedules PowerOffTask for 21:30; a new timer
        // replaces any earlier one.
        powerOffTime = Calendar.getInstance();
        powerOffTime.add(Calendar.MINUTE, minutes);
    	if (powerOffTimer != null) {
    		powerOffTimer.cancel();
    	}
    	
    	powerOffTimer = new Timer();

    	try {
        	// Timer.schedule runs the task at once if the time is already past, and throws if the
        	// timer has been cancelled.
        	powerOffTimer.schedule(new PowerOffTask(this), powerOffTime.getTime());
        	timerActive = true;
			// The partial wake lock is taken once and kept while the timer is armed so the CPU
			// keeps running until the task fires.
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
				wakeLock.acquire();
			}    		
    	}
    	catch (Exception ex) {
    		powerOffTimer.cancel();
    	}
    }
    
    final public void cancelPowerOff() {
		if (wakeLock != null) {
			// The lock is released and cleared only while it is held.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
		
		if (powerOffTimer != null) {
			powerOffTimer.cancel();
			timerActive = false;
		}    	
    }
    
    final public void showToast(Context context, String title) {
		// One Toast is reused so a new message replaces the current text instead of queuing; the
		// first call's context is kept.
		if (toast == null) {
			toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
		}  	
		else
			toast.setText(title);

		toast.show();
    }
    
	@Override
	public void onCreate() {
		super.onCreate();

		// Turns off the analytics library's automatic per-activity duration tracking.
		com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
		// Initializes the speech library with the app id from resources.
		SpeechUtility.createUtility(MyApp.this, "appid=" + getString(R.string.app_id));
		
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // AppHandler must exist before any wait dialog is scheduled, because the timer task and
        // endWait post to it.
        handler = new AppHandler(this);
	}
}
