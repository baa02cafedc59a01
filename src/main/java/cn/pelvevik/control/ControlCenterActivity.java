/*
 * Main screen of the remote: a sliding-menu activity with a tabbed pager of five fragments, four
 * mode radio buttons, power buttons, an HDMI label, a Bluetooth icon and a mic button. Taps and
 * long taps go through onClick and onLongClick. Both require a live link on
 * app.controller.bluetooth; without one they hand off to openBluetooth and connectSavedDevice,
 * which enable Bluetooth or pick a device. The picker, the exit dialog, node adding and speech all
 * report back through onActivityResult, keyed by request code. onDeviceEvent and onRemoteEvent
 * take event codes, close or update dialogs and post messages to handler. refreshModes redraws the
 * mode and HDMI state from the controller.
 */
package cn.pelvevik.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelvevik.k8.remote.DeviceFragment;
import cn.pelvevik.k8.remote.LeftFragment;
import cn.pelvevik.k8.remote.RemoteFragment;
import cn.pelvevik.k8.remote.RemoteSender;
import cn.pelvevik.k8.remote.RemoteOtherFragment;
import cn.pelvevik.k8.remote.RemoteStbFragment;
import cn.pelvevik.k8.remote.RemoteTvFragment;
import cn.pelvevik.k8.activity.ModeEditActivity;
import cn.pelvevik.k8.activity.NoBluetoothActivity;
import cn.pelvevik.k8.activity.SpeechActivity;
import cn.pelvevik.k8.activity.SwitchEditActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemHDMIActivity;
import cn.pelvevik.k8.bluetooth.DeviceListActivity;
import cn.pelvevik.k8.dialog.ExitActivity;
import cn.pelvevik.k8.zwave.NodeInfo;
import cn.pelvevik.logging.CommonLogger;
import cn.pelvevik.logging.LoggerFactory;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

public class ControlCenterActivity extends SlidingFragmentActivity implements
		View.OnClickListener, View.OnLongClickListener, RemoteSender {

	/**
	 * Indexed by mode number 0 to 3. refreshModes checks the button whose index equals the
	 * controller's mode, and onClick passes the same index to setMode.
	 */
	private RadioButton[] modeButtons = new RadioButton[4];
	private Button powerOnButton;
	private Button powerOffButton;
	private ImageButton micButton;

	private TextView hdmiText;
	ImageView bluetoothIcon;
	TextView bluetoothText;

	/**
	 * Set in onCreate and fetched again in openBluetooth. It stays null on a device with no
	 * adapter, which the exit branch checks before calling disable.
	 */
	private BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver receiver;
	/**
	 * ActivityHandler bound to this activity. Events and results here post what values 0, 1 and 2
	 * to it.
	 */
	Handler handler;

	static final CommonLogger log = LoggerFactory
			.getNamedLogger("ControlCenterActivity");
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Kept so that onDestroy unbinds the same connection object that onCreate bound.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * Long taps open edit screens instead of acting. Power-on and power-off open
	 * SwitchEditActivity with nMode 1 and 0, and mode button k opens ModeEditActivity with nMode
	 * k. Without a connection the Bluetooth flow starts instead. Returning true consumes the long
	 * press, so Android does not also deliver onClick for it.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (!app.controller.bluetooth.isConnected()) {
			openBluetooth(false);
		} else {
			switch (view.getId()) {
			case R.id.btn_poweron: {
				Intent intent = new Intent(this, SwitchEditActivity.class);
				intent.putExtra("nMode", 1);
				startActivity(intent);
			}
				break;

			case R.id.btn_poweroff: {
				Intent intent = new Intent(this, SwitchEditActivity.class);
				intent.putExtra("nMode", 0);
				startActivity(intent);
			}
				break;

			case R.id.radiobutton0: {
				Intent intent = new Intent(this, ModeEditActivity.class);
				intent.putExtra("nMode", 0);
				startActivity(intent);
			}
				break;
			case R.id.radiobutton1: {
				Intent intent = new Intent(this, ModeEditActivity.class);
				intent.putExtra("nMode", 1);
				startActivity(intent);
			}
				break;
			case R.id.radiobutton2: {
				Intent intent = new Intent(this, ModeEditActivity.class);
				intent.putExtra("nMode", 2);
				startActivity(intent);
			}
				break;
			case R.id.radiobutton3: {
				Intent intent = new Intent(this, ModeEditActivity.class);
				intent.putExtra("nMode", 3);
				startActivity(intent);
			}
				break;

			}
		}
		return true;
	}

	/**
	 * The spinner height is read only after the window gains focus, because getHeight returns 0
	 * before layout. The value is stored on app.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			app.spinnerHeight = findViewById(R.id.spinner).getHeight();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Set right after super.onCreate. The handlers below reach the controller and the dialogs
	 * through it.
	 */
	MyApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean btFlag = false;
		super.onCreate(savedInstanceState);

		app = (MyApp) getApplication();

		// Tabs are added before the adapter goes on the pager, and the pager must have its adapter
		// before setViewPager, which throws otherwise.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addTab("插座", new DeviceFragment());
		pagerAdapter.addTab("电视", new RemoteTvFragment());
		pagerAdapter.addTab("机顶盒", new RemoteStbFragment());
		pagerAdapter.addTab("碟机", new RemoteFragment());
		pagerAdapter.addTab("投影", new RemoteOtherFragment());
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View contentView = mLayoutInflater.inflate(R.layout.c_activity_controlcenter, null);
		setContentView(contentView);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(viewPager);

		powerOnButton = (Button) contentView.findViewById(R.id.btn_poweron);
		powerOffButton = (Button) contentView.findViewById(R.id.btn_poweroff);

		// Ids are in the same order as modeButtons, so index i means mode i in both arrays.
		int modeIDs[] = new int[] { R.id.radiobutton0, R.id.radiobutton1,
				R.id.radiobutton2, R.id.radiobutton3, };
		for (int i = 0; i < modeButtons.length; ++i) {
			modeButtons[i] = (RadioButton) contentView.findViewById(modeIDs[i]);
		}

		bluetoothIcon = (ImageView) contentView.findViewById(R.id.imgv_bluetooth);
		bluetoothText = (TextView) findViewById(R.id.text_bluetooth);
		bluetoothText.setText("未连接！");
		hdmiText = (TextView) findViewById(R.id.text_time);

		// The HDMI label, power buttons, mode buttons, Bluetooth icon and mic all use this
		// activity as click listener. Only the power and mode buttons also get long-click
		// handling.
		hdmiText.setOnClickListener(this);
		powerOnButton.setOnClickListener(this);
		powerOffButton.setOnClickListener(this);
		powerOnButton.setOnLongClickListener(this);
		powerOffButton.setOnLongClickListener(this);
		for (int i = 0; i < modeButtons.length; ++i) {
			modeButtons[i].setOnClickListener(this);
			modeButtons[i].setOnLongClickListener(this);
		}
		bluetoothIcon.setOnClickListener(this);

		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));		
		
		micButton = (ImageButton)findViewById(R.id.micRec);
		micButton.setOnClickListener(this);
		
		// The intent names the service action and is pinned to this app's package with setPackage,
		// since Android rejects implicit intents for bindService. BIND_AUTO_CREATE starts the
		// service if it is not running.
		serviceConnection = new BtServiceConnection(this);
		bindService(new Intent(
				"cn.pelvevik.k8.service.KBTService").setPackage(getPackageName()),
				serviceConnection, BIND_AUTO_CREATE);
				
		// Left sliding menu that opens with a swipe anywhere on screen. Its content is the
		// LeftFragment placed into R.id.left_frame below.
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.c_shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.0f);
		
		setBehindContentView(getLayoutInflater().inflate(R.layout.c_left_frame, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		LeftFragment mFrag = new LeftFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, mFrag).commit();
		
		// handler must exist before the maskHelp branch below posts message 2 to it.
		handler = new ActivityHandler(this);

		// Receives the two app broadcast actions below. ControlReceiver gets this activity so it
		// can act on them.
		receiver = new ControlReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("Pelvevik.Kcontrol.Common.RECEIVER");
		iFilter.addAction("Pelvevik.Kcontrol.PowerOffTimer.RECEIVER");
		registerReceiver(receiver, iFilter);

		// With no adapter, the no-Bluetooth screen starts. Otherwise the update check runs and, if
		// maskHelp is set, message 2 is posted at once.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			app.showToast(this, getString(R.string.finishbynodevice));
			btFlag = false;
		} else {
			btFlag = true;
		}

		if (btFlag == false) {
			startActivity(new Intent(this, NoBluetoothActivity.class));
		} else {
			com.umeng.update.UmengUpdateAgent.update(this);// umeng 提示升级信息
			if (AppSettings.maskHelp) {
				handler.sendEmptyMessageDelayed(2, 0);
			}
		}
	}

	/**
	 * Back does not finish directly. It opens ExitActivity as request 6, and onActivityResult
	 * finishes only on RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.setClass(ControlCenterActivity.this, ExitActivity.class);
		startActivityForResult(i, 6);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Checks exactly the button whose index equals inputController.mode, so a mode outside 0 to 3
	 * leaves all four unchecked. With a null controller it skips this part but still reaches the
	 * fragment loop.
	 */
	final void refreshModes() {
		if (app.controller != null) {
			int mode = app.controller.dispatcher.inputController.mode;
			for (int i = 0; i < modeButtons.length; ++i) {
				if (i == mode) {
					modeButtons[i].setChecked(true);
				} else {
					modeButtons[i].setChecked(false);
				}
			}
			// dispatcher.hdmi is zero-based: port 0 shows as "HDMI1".
			hdmiText.setText("HDMI"
					+ (app.controller.dispatcher.hdmi + 1));
		}

		// Only fragments already attached to this activity (isAdded) get onResume called.
		for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
			if (this.pagerAdapter
					.getItem(i).isAdded()) {
				this.pagerAdapter.getItem(i)
						.onResume();
			}
		}
	}

	/**
	 * Every id except the Bluetooth icon needs a connected link; without one, the tap becomes
	 * openBluetooth(false), which ends at the device list. Mode taps call setMode with the button
	 * index and show a wait dialog that onDeviceEvent 1 later dismisses.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id != R.id.imgv_bluetooth
				&& !app.controller.bluetooth.isConnected()) {
			// 没链接去链接蓝牙
			openBluetooth(false);
		} else {
			switch (id) {
			case R.id.radiobutton0:
				app.controller.setMode(0);
				app.showWaitDialog(this, "载入电视模式...");
				break;
			case R.id.radiobutton1:
				app.controller.setMode(1);
				app.showWaitDialog(this, "载入电影模式...");
				break;
			case R.id.radiobutton2:
				app.controller.setMode(2);
				app.showWaitDialog(this, "载入K歌模式...");
				break;
			case R.id.radiobutton3:
				app.controller.setMode(3);
				app.showWaitDialog(this, "载入欣赏模式...");
				break;
			case R.id.btn_poweron:
				app.controller.zwave.startApply(1);
				app.showWaitDialog(this, "正在开机...");
				break;
			case R.id.btn_poweroff:
				powerOff();
				break;
			case R.id.imgv_bluetooth:
				openBluetooth(false);
				break;
			// The HDMI label opens the HDMI item editor with Mode 0.
			case R.id.text_time: {
				Intent intent = new Intent(this, AddModeItemHDMIActivity.class);
				intent.putExtra("Mode", 0);
				startActivity(intent);
			}
				break;
			// The speech result returns as request 7 and is matched in handleVoiceCommand.
			case R.id.micRec:
			{
				Intent intent = new Intent(this, SpeechActivity.class);				
				startActivityForResult(intent, 7);
			}
			default:
				break;
			}
		}
	}

	/**
	 * Shared by the power-off button, onDeviceEvent 2 and the voice command. cancelPowerOff runs
	 * first, then startApply(0), then the wait dialog.
	 */
	private void powerOff() {
		app.cancelPowerOff();
		app.controller.zwave.startApply(0);
		app.showWaitDialog(this, "正在关机...");
	}

	/**
	 * Undoes the bindService and registerReceiver calls from onCreate. app.exitApp runs after
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		super.onDestroy();
		app.exitApp();
	}

	/**
	 * Toggles the sliding menu each time the options menu is about to be shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		getSlidingMenu().toggle();
		return true;
	}

	/**
	 * Event 1 closes both the sync and wait dialogs and posts message 1. Event 2 runs the same
	 * power-off as the button. Other ids are ignored.
	 */
	public final void onDeviceEvent(int eventId) {
		switch (eventId) {
		case 1:
			// The end of a sync or of a mode or power apply: the apply may have had no Z-Wave ack.
			app.dismissSyncDialog();
			app.dismissWaitDialog();
			handler.sendEmptyMessage(1);
			break;
		case 2:
			powerOff();
			break;
		}
	}

	public final void onRemoteEvent(int eventId, int param) {
		switch (eventId) {
		case 19: {
			// For event 19, the second byte is a function id and the low byte a status. For
			// example, param 0x4301 gives flag 0x43 and status 1, which ends the wait. Flag 0x43
			// ends it on status 0 or 1 and flag 0x44 only on 1; anything else is only logged.
			int waitParam = param & 0xff;
			int flag = (param >> 8) & 0xff;
			log.verbose("funcid" + flag + " status:"
					+ waitParam);
			if (flag == 0x43) {
				if (waitParam == 1)
					app.endWait(0);
				else if (waitParam == 0)
					app.endWait(0);
			} else if (flag == 0x44) {
				if (waitParam == 1)
					app.endWait(0);
			}
		}
			break;
		case 4: {
			// For event 4, the low byte is a step and the second byte a state. State 1 posts
			// message 1 and skips the step switch: 0x0103 only posts, while 0x0003 shows the step
			// 3 toast.
			int flag = param & 0xff;
			int state = (param >> 8) & 0xff;
			if (state == 1) {
				handler.sendEmptyMessage(1);
				break;
			}
			switch (flag) {
			// Step 2 only updates the wait text. Steps 3 to 7 all end the wait, with a toast for
			// each of them except 6.
			case 2: {
				app.updateWaitMessage("将遥控器对准插座\"IR\"灯后按下要学习的按键");
			}
				break;

			case 3: {
				app.showToast(this, "学习完成");
				app.endWait(0);
			}// end case 3
				break;

			case 4: {
				app.showToast(this, "校验错误，请重新学习");
				app.endWait(0);
			}// end case 4;
				break;

			case 5: {
				app.showToast(this, "等待遥控器按键超时");
				app.endWait(0);
			}// end case 5
				break;

			case 6: {
				app.endWait(0);
			}// end case 6
				break;

			case 7: {
				app.showToast(this, "遥控按键发射失败");
				app.endWait(0);
			}// end case 7
				break;
			}// end switch
		}
			break;

		// Event 74 reports progress of the node add started by request 5, whose cancel dialog is
		// tagged 74. Step 1 updates the dialog text.
		case 74: {
			int flag = param & 0xff;
			switch (flag) {
			case 1:
				app.updateCancelDialogMessage("请长按插座\"ON/OFF\"键3秒确认\n\n如果长按3秒无反应，请先\"删除插座\"");
				break;

			case 5: {
				// Step 5 carries the node id in the second byte, so 0x0705 is node 7: its info is
				// requested and the add is stopped. Node 0 skips those calls, but the dialog still
				// closes and message 1 is posted.
				int nodeId = (param >> 8) & 0xff;
				if (nodeId != 0) {
					app.controller.zwave.sender.sendNodeInfo(nodeId);
					app.controller.zwave.sender.stopNodeAdd();
				}
				app.dismissCancelDialog();
				handler.sendEmptyMessage(1);
			} // end case
				break;
			}
		}

			break;

		// Event 75: step 6 closes the cancel dialog and posts message 1; any other step rewrites
		// the dialog prompt.
		case 75: {
			int flag = param & 0xff;
			if (flag == 6) {
				app.dismissCancelDialog();
				handler.sendEmptyMessage(1);
			} else {
				app.updateCancelDialogMessage("请长按插座\"ON/OFF\"键3秒确认");
			}
		}
			break;

		case 66:
			app.showToast(this, "已重置数据");
			break;

		}// end swicth
	}

	@Override
	public final void sendCommand(int type, int flag) {
	}

	/**
	 * auto matters only when Bluetooth is already on. If it is off, enabling is requested as
	 * request 3, and on success connectSavedDevice(false) opens the device list whatever auto was.
	 */
	final void openBluetooth(boolean auto) {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter, onCreate has already shown NoBluetoothActivity.
		if (bluetoothAdapter == null)
			return;
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 3);
		} else {
			connectSavedDevice(auto);
		}
	}

	public final void connectSavedDevice(boolean autoConnect) {
		// checkBluetoothAddress accepts only the upper-case colon form, such as 00:11:22:AA:BB:CC.
		// A null or lower-case address fails.
		boolean validAddress = BluetoothAdapter
				.checkBluetoothAddress(AppSettings.btAddress);

		// A direct secure connect needs both auto and a valid saved address. Anything else opens
		// the device list as request 1. The connecting dialog is the sync dialog: the receiver
		// turns it to "正在同步数据" once connected and closes it after the sync or on a loss.
		if (autoConnect && validAddress) {
			BluetoothDevice device = bluetoothAdapter
					.getRemoteDevice(AppSettings.btAddress);
			app.controller.bluetooth.connect(device, true);
			app.showSyncDialog(this, getString(R.string.connecting));
		} else {

			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, 1);
		}
	}

	/**
	 * Takes the picked address from the result extras and puts it in AppSettings.btAddress before
	 * checking it. Only a valid address is saved with saveSettings and connected. It returns
	 * whether a connect started, which callers use to decide whether to show the connecting
	 * dialog.
	 */
	private boolean connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		AppSettings.btAddress = data.getExtras().getString(
				DeviceListActivity.EXTRA_ADDRESS);
		log.verbose("connectDevice:" + AppSettings.btAddress);
		if (BluetoothAdapter.checkBluetoothAddress(AppSettings.btAddress)) {
			// Get the BLuetoothDevice object

			BluetoothDevice device = bluetoothAdapter
					.getRemoteDevice(AppSettings.btAddress);
			// Attempt to connect to the device

			AppSettings.saveSettings(this);
			app.controller.bluetooth.connect(device, secure);
			return true;
		} else {
			app.showToast(this, "Invalid Bluetooth Address");
			return false;
		}
	}

	/**
	 * Request codes: 1 and 2 are device-list picks, connected secure and insecure; 3 is the
	 * enable-Bluetooth prompt; 4 clears maskHelp; 5 is a node add; 6 the exit dialog; 7 speech.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("onActivityResult requestCode:" + requestCode
				+ "resultCode:" + resultCode);
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (connectDevice(data, false)) {
					app.showSyncDialog(this, getString(R.string.connecting));
				}
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (connectDevice(data, true)) {
					app.showSyncDialog(this, getString(R.string.connecting));
				}
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				connectSavedDevice(false);
			} else {
				startActivity(new Intent(this, NoBluetoothActivity.class));
			}
			break;

		// resultCode is not checked here. Message 0 is posted only when a controller exists.
		case 4:
			AppSettings.maskHelp = false;
			AppSettings.saveSettings(this);
			if (app.controller != null) {
				handler.sendEmptyMessageDelayed(0, 0);
			}
			break;
			
		case 5:
			// The node screen reports success with result code 5, not RESULT_OK. The type extras
			// default to 1, 0, 0, 0 and are cut to a byte, so 300 would become 44.
			if (resultCode == 5) {
				NodeInfo nodeInfo = new NodeInfo();
				nodeInfo.typeA = (byte) data.getIntExtra("DevType", 1);
				nodeInfo.typeB = (byte) data.getIntExtra("Type2", 0);
				nodeInfo.typeC = (byte) data.getIntExtra("Type3", 0);
				nodeInfo.typeD = (byte) data.getIntExtra("Type4", 0);
				nodeInfo.name = data.getStringExtra("Name");
				log.verbose(nodeInfo.name);
				app.controller.zwave.sender.startNodeAdd(nodeInfo);
				app.showWaitDialogWithCancel(this,
						"准备添加设备",
						74);
			}
			break;
		case 6:
			// On confirm, Bluetooth is disabled only when exitBtOff is set; otherwise the
			// R.string.pleaseclosebt toast is shown. The activity then finishes and onDestroy
			// runs.
			if (resultCode == Activity.RESULT_OK) {
				if (bluetoothAdapter != null) {
					if (AppSettings.exitBtOff) {
						bluetoothAdapter.disable();
					} else {
						app.showToast(this, getString(R.string.pleaseclosebt));
					}
				}
				finish();
			}

			break;
			
		case 7:
		{
			if(resultCode == RESULT_OK)
			{
				String commandStr = data.getStringExtra("SPEECH_RESULT");
				handleVoiceCommand(commandStr);
			}
		}
		}
	}

	/**
	 * Matches the whole command, ignoring case, against eight phrases, and the matched index picks
	 * the action. A null command matches none. Indexes 2 and 6 both load mode 2. Index 7 has no
	 * case, so it reaches default and shows the same toast as a miss. When the link is down, a
	 * recognized command does nothing and shows no toast.
	 */
	private void handleVoiceCommand(String command)
	{
		String commands[] = new String[]{
				"看电视","看电影","唱歌","听歌","开机","关机","K歌","静音"
		};
		
		int cmd = -1;
		for(int i = 0;i < commands.length;i++)
		{
			if(commands[i].equalsIgnoreCase(command))
			{
				cmd = i;
				break;
			}
		}
		
		if(cmd == -1)
			app.showToast(this, "无法识别您的语音命令!");
		else if(app.controller.bluetooth.isConnected())
		{
			switch(cmd)
			{
			case 0://看电视
			{
				app.controller.setMode(0);
				app.showWaitDialog(this, "载入电视模式...");
			}
				break;
			case 1://看电影
			{
				app.controller.setMode(1);
				app.showWaitDialog(this, "载入电影模式...");
			}
				break;
			case 2:	//唱歌
			case 6:	//K歌	
			{
				app.controller.setMode(2);
				app.showWaitDialog(this, "载入K歌模式...");
			}
				break;
			case 3://听歌
			{
				app.controller.setMode(3);
				app.showWaitDialog(this, "载入欣赏模式...");
			}
				break;
			case 4://开机
			{
				app.controller.zwave.startApply(1);
				app.showWaitDialog(this, "正在开机...");
			}
				break;
			case 5://关机
			{
				powerOff();								
			}
			break;			
			default:
				app.showToast(this, "无法识别您的语音命令!");
				break;				
			}
		}
	}
	
	/**
	 * While the static touchEnabled is false, every touch is swallowed by returning false without
	 * dispatching. Because the flag is static, all instances share it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			return super.dispatchTouchEvent(ev);
		}
		return false;
	}

	public static boolean touchEnabled = true;
}
