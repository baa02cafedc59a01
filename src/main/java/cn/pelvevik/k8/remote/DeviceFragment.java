/*
 * Shows the device list and its add, delete and admin controls. onCreateView inflates the layout,
 * scales the help image to screen width and wires the listeners. Each onResume first shows either
 * the admin button or the add/delete row, depending on AppSettings.managerMode. It then refills
 * the device id list from the controller's node flags and rebuilds the adapter. Add and delete
 * need a live Bluetooth link; otherwise they ask the activity to reconnect the saved device. Add
 * opens ItemAddActivity, or a reset dialog when slot 232 is flagged, and delete puts the box in
 * node-remove mode.
 */
package cn.pelvevik.k8.remote;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.ControlCenterActivity;
import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.k8.activity.IrDeviceAdapter;
import cn.pelvevik.k8.activity.ItemAddActivity;
import cn.pelvevik.app.gesturelock.GestureActivity;

import java.util.ArrayList;

public final class DeviceFragment extends BaseFragment implements
		View.OnClickListener {
	private static String logTag = "DeviceFragment";
	/**
	 * Package-visible so ResetDeviceDialogListener can reach app.controller through this fragment.
	 */
	MyApp app;
	private View rootView;
	private Button addButton;
	private Button deleteButton;
	private Button adminButton;
	private ListView deviceList;
	private IrDeviceAdapter adapter;
	private LinearLayout adddelLayout;// 包含添加删除的线性布局，非管理员模式下不可见
	/**
	 * Node ids shown by the adapter; onResume refills this list in place, and notifyDataSetChanged
	 * then makes the adapter show the new contents.
	 */
	private ArrayList devices = new ArrayList();

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 加载布局
		rootView = inflater.inflate(R.layout.c_fragment_device, null);
		app = (MyApp) getActivity().getApplication();
		deviceList = (ListView) rootView.findViewById(R.id.listview);// 列表视图，显示通道
		addButton = (Button) rootView.findViewById(R.id.add);// 添加button
		deleteButton = (Button) rootView.findViewById(R.id.del);// 删除button
		adminButton = (Button) rootView.findViewById(R.id.btn_admin);// 管理员界面button
		adddelLayout = (LinearLayout) rootView.findViewById(R.id.adddel);// 包含添加删除的布局
		// 修改scrollview图片
		ImageView iv = (ImageView) rootView.findViewById(R.id.scrollhelp1);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		Bitmap bm = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.help1)).getBitmap();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Scales the bitmap to fill the screen width at its aspect ratio, e.g. a 1080 px screen
		// and a 540x900 bitmap give sc 2.0 and height 1800.
		float sc = ((float) dm.widthPixels) / bm.getWidth();
		int height = (int) (bm.getHeight() * sc);
		// 设置布局的大小
		linearParams.width = dm.widthPixels;
		linearParams.height = height;
		// 将设置好的参数设到布局里面
		iv.setLayoutParams(linearParams);
		// 设置监听器
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		adminButton.setOnClickListener(this);
		deviceList.setOnItemClickListener(new ToggleSwitchListener(this));

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);
		// With no controller, onResume stops here, so no adapter is set and the list keeps its
		// previous state.
		if (app.controller == null)
			return;

		if (AppSettings.managerMode == true) {
			adddelLayout.setVisibility(View.VISIBLE);
			adminButton.setVisibility(View.GONE);
		} else // 非管理员模式下只显示管理员按钮
		{
			adddelLayout.setVisibility(View.GONE);
			adminButton.setVisibility(View.VISIBLE);
		}

		// The adapter gets the devices list before it is refilled below; notifyDataSetChanged at
		// the end makes it show the new contents.
		adapter = new IrDeviceAdapter(app, getActivity(), devices,
				app.controller.zwave.data.nodeFlags, true);// 初始化适配器
		deviceList.setAdapter(adapter);// 构建适配器并添加到listview中

		// Visibility follows nodeCount, not the size of devices.
		if (app.controller.zwave.nodeCount == 0) {
			deviceList.setVisibility(View.GONE);
		} else {
			deviceList.setVisibility(View.VISIBLE);
		}

		devices.clear();
		// Starts at index 2. A slot counts as a device only when the low byte of its first flag
		// equals its own index, e.g. nodeFlags[5][0] = 0x0105 is included and 0x0007 at index 5 is
		// not.
		for (int i = 2; i < app.controller.zwave.data.nodeFlags.length; i++) {
			if ((app.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i) {// 有通道
				devices.add(Integer.valueOf(i));
			}
		}

		adapter.notifyDataSetChanged(); // 更新通道列表
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
	}

	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_admin:// 管理员界面
			intent = new Intent(getActivity(), GestureActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.add:// 添加设备，进入功能添加界面
			// Without a connection, asks the activity to reconnect the saved device and returns
			// without starting the add flow.
			if (!app.controller.bluetooth.isConnected()) {
				((ControlCenterActivity) getActivity()).connectSavedDevice(false);
				return;
			}
			// A nonzero flag in slot 232 blocks adding; the dialog's confirm button calls
			// controller.resetDevices through ResetDeviceDialogListener.
			if (app.controller.zwave.data.nodeFlags[232][0] != 0) {
				new AlertDialog.Builder(getActivity())
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.setTitle("警告")
						.setCancelable(true)
						.setMessage("ID已被分配完，无法添加\n是否需要清除插座数据?")
						.setPositiveButton("确认",
								new ResetDeviceDialogListener(this)).setNegativeButton("取消", null)
						.create().show();

			} else {
				intent = new Intent(getActivity(), ItemAddActivity.class);
				// Started through the activity, so request code 5 comes back to the activity's
				// onActivityResult, not to this fragment.
				getActivity().startActivityForResult(intent, 5);
			}
			break;

		case R.id.del:// 删除设备
			if (!app.controller.bluetooth.isConnected()) {
				((ControlCenterActivity) getActivity()).connectSavedDevice(false);
				return;
			}
			// The box is put in remove mode before the delete wait dialog opens.
			app.controller.zwave.sender.startNodeRemove();
			// Opens the cancellable wait dialog only after startNodeRemove has been sent.
			app.showWaitDialogWithCancel(getActivity(), "准备删除", 75);
			break;
		}
	}

}
