/*
 * Settings screen that keeps three boolean options in static AppSettings fields and opens related
 * screens or services from the other rows. onCreate sets each Switch from its AppSettings value
 * and registers this activity as the click listener on the row layouts rather than on the
 * switches. A row click toggles its switch, copies the new state into AppSettings and sets
 * changed, and onPause then saves. The other rows open About, device enabling, gesture password
 * change, the update check, feedback, or a reset confirmation dialog.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.app.gesturelock.GestureActivity;

public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView backButton;
	/**
	 * Created in onCreate and synced at once; the feedback row opens its feedback screen.
	 */
	private com.umeng.fb.FeedbackAgent feedbackAgent;
	/**
	 * When true, onPause writes AppSettings to storage; until then, toggles exist in memory only.
	 */
	private boolean changed = false;
	private Switch autoConnSwitch;
	private Switch vibrateSwitch;
	private Switch exitCloseSwitch;
	MyApp app;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.ll_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.ll_checkupdate:
			com.umeng.update.UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.ll_feedback:
			feedbackAgent.startFeedbackActivity();
			break;
		case R.id.ll_autoconn:
			// The Switch is toggled first and isChecked is read back, which keeps the switch and
			// AppSettings.autoConnect equal; the other two switch rows follow the same pattern.
			autoConnSwitch.toggle();
			AppSettings.autoConnect = autoConnSwitch.isChecked();
			changed = true;
			break;
		case R.id.ll_vibratorfeedback:
			vibrateSwitch.toggle();
			AppSettings.vibratorEnabled = vibrateSwitch.isChecked();
			changed = true;
			break;
		case R.id.ll_changeps:
			Intent intent = new Intent(this, GestureActivity.class);
			intent.putExtra("bChangePs", true);
			startActivity(intent);
			break;
		case R.id.ll_reset:
			// Reset asks first: ConfirmClickListener handles the positive button and
			// DismissClickListener the negative one, and both hold this activity. Because the
			// dialog is cancelable, back or an outside tap closes it without calling either
			// listener.
			new AlertDialog.Builder(this)
		    .setIconAttribute(android.R.attr.alertDialogIcon)
		    .setTitle("警告")
		    .setCancelable(true)
		    .setMessage("您确定要重置设备么？该举动会清空所有数据！")
		    .setPositiveButton("确定", new ConfirmClickListener(this))
		    .setNegativeButton("取消", new DismissClickListener(this))
		    .show();
			break;
		case R.id.ll_exitclosebt:
			exitCloseSwitch.toggle();
			AppSettings.exitBtOff = exitCloseSwitch.isChecked();
			changed = true;
			break;
		case R.id.ll_enabledev:
			startActivity(new Intent(this, DevEnableActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.c_activity_setting);
	    
	    app = (MyApp) getApplication();
	    
	    backButton = (TextView) this.findViewById(R.id.back);
	    backButton.setOnClickListener(this);
	    titleView = (TextView) this.findViewById(R.id.title);
	    titleView.setText("设置");
	    
	    autoConnSwitch = (Switch) this.findViewById(R.id.switch_autoconn);
	    vibrateSwitch = (Switch) this.findViewById(R.id.switch_remotefeedback);
	    exitCloseSwitch = (Switch) this.findViewById(R.id.switch_exitclosebt);
	    // Switches start from whatever AppSettings holds at this moment, which
	    // AppSettings.loadSettings in SplashActivity fills at startup.
	    autoConnSwitch.setChecked(AppSettings.autoConnect);
	    vibrateSwitch.setChecked(AppSettings.vibratorEnabled);
	    exitCloseSwitch.setChecked(AppSettings.exitBtOff);
	    
	    View autoConnLayout = this.findViewById(R.id.ll_autoconn);
	    View vibrateLayout = this.findViewById(R.id.ll_vibratorfeedback);
	    View exitCloseLayout = this.findViewById(R.id.ll_exitclosebt);
	    View resetLayout = this.findViewById(R.id.ll_reset);
	    
	    View feedbackLayout = this.findViewById(R.id.ll_feedback);
	    View changepsLayout = this.findViewById(R.id.ll_changeps);
	    View checkupdateLayout = this.findViewById(R.id.ll_checkupdate);
	    View aboutLayout = this.findViewById(R.id.ll_about);
	    View enableDevLayout = this.findViewById(R.id.ll_enabledev);
	    
	    autoConnLayout.setOnClickListener(this);
	    vibrateLayout.setOnClickListener(this);
	    exitCloseLayout.setOnClickListener(this);
	    resetLayout.setOnClickListener(this);
	    feedbackLayout.setOnClickListener(this);
	    changepsLayout.setOnClickListener(this);
	    checkupdateLayout.setOnClickListener(this);
	    aboutLayout.setOnClickListener(this);
	    enableDevLayout.setOnClickListener(this);
	    
	    feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
	    feedbackAgent.sync();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen (返回, back, or another screen in front) persists the settings, once a
		// toggle has set changed.
		if(changed){
			AppSettings.saveSettings(this);
		}
		com.umeng.analytics.MobclickAgent.onPageEnd("SettingActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SettingActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("SettingActivity", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	
}
