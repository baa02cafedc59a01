/*
 * Lets the user schedule a power-off after 15 to 120 minutes, a custom number of minutes chosen in
 * TimeActivity, or cancel it; each choice goes to MyApp. After every change refreshTimer reads
 * app.timerActive. While it is active it shows the countdown area and restarts a one-second Timer
 * running CountdownTask; otherwise it hides the area and stops the Timer. The Timer is stopped in
 * onDestroy, while the scheduled power-off itself is left to MyApp.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.k8.dialog.TimeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * <p>
 * Title: TimingSetting
 * </p>
 * <p>
 * Description: 定时关闭设置
 * </p>
 */

public class TimingSetting extends Activity implements View.OnClickListener {
	MyApp app;

	Handler handler;
	TextView timingText;
	private View layout;

	/**
	 * The old Timer is cancelled before a new one is made, so only one CountdownTask runs. A
	 * cancelled java.util.Timer cannot take new tasks, hence the new instance. The first tick runs
	 * at once, then every 1000 ms.
	 */
	final void refreshTimer() {
		if (app.timerActive == true) {
			layout.setVisibility(View.VISIBLE);
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new CountdownTask(TimingSetting.this), 0, 1000);
		} else {
			layout.setVisibility(View.GONE);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// A missing extra falls back to 15 minutes. A result other than RESULT_OK leaves
				// the schedule unchanged.
				int mins = data.getIntExtra("Custom_Minutes", 15);
				app.schedulePowerOff(mins);
				refreshTimer();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_15min:
			app.schedulePowerOff(15);
			refreshTimer();
			break;

		case R.id.btn_30min:
			app.schedulePowerOff(30);
			refreshTimer();
			break;

		case R.id.btn_45min:
			app.schedulePowerOff(45);
			refreshTimer();
			break;

		case R.id.btn_60min:
			app.schedulePowerOff(60);
			refreshTimer();
			break;

		case R.id.btn_90min:
			app.schedulePowerOff(90);
			refreshTimer();
			break;

		case R.id.btn_120min:
			app.schedulePowerOff(120);
			refreshTimer();
			break;

		case R.id.btn_mymin:
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(new Intent(this, TimeActivity.class), 1);
			break;

		case R.id.btn_canceltiming:
			app.cancelPowerOff();
			refreshTimer();
			break;

		case R.id.back:
			this.finish();
		}
	}

	/**
	 * Stays null until refreshTimer first finds a timer active; each later refresh replaces it.
	 */
	private Timer timer;// 计时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_timingsetting);
		app = (MyApp) this.getApplication();

		timingText = (TextView) this.findViewById(R.id.tv_timing);
		layout = findViewById(R.id.timinglayout);

		// 返回按钮
		TextView view = (TextView) findViewById(R.id.back);
		// 标题
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("定时关机");
		// 监听
		view.setOnClickListener(TimingSetting.this);

		int[] btnIds = { R.id.btn_canceltiming, R.id.btn_15min, R.id.btn_30min,
				R.id.btn_45min, R.id.btn_60min, R.id.btn_90min,
				R.id.btn_120min, R.id.btn_mymin };

		Button[] btns = new Button[btnIds.length];

		for (int i = 0; i < btns.length; i++) {
			btns[i] = (Button) findViewById(btnIds[i]);
			btns[i].setOnClickListener(this);
		}

		handler = new CountdownHandler(this);

		// Called here so that a power-off scheduled earlier shows its countdown when the page
		// reopens.
		refreshTimer();
	}

	@Override
	protected void onDestroy() {
		// The countdown display ends with the page; the power-off itself stays scheduled.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TimingSetting");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TimingSetting");
		MobclickAgent.onResume(this);
	}
}
