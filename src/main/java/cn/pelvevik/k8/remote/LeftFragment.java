/*
 * Builds the sliding side menu: six views tagged "0" to "5" get this fragment as click listener,
 * and each click is dispatched by parsing the tag as an int. onResume shows whether manager mode
 * is on, with text and an icon. Tag 0 opens the gesture screen or turns manager mode off, tags 1
 * to 5 open the other screens or check for updates, and every click then closes the menu.
 */
package cn.pelvevik.k8.remote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.ControlCenterActivity;
import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.k8.activity.SettingActivity;
import cn.pelvevik.k8.activity.TimingSetting;
import cn.pelvevik.k8.dj.DjActivity;
import cn.pelvevik.app.gesturelock.GestureActivity;
import cn.pelvevik.k8.help.FeatureActivity;

public final class LeftFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	private View rootView;
	private MyApp app;
	private ImageView adminIcon;
	private TextView adminLabel;
	/**
	 * Index i holds the view tagged with the string of i; the layout must hold all six tags, or
	 * bindClickListeners hits a null entry and throws.
	 */
	private View[] menuItems;
	private static String logTag = "LeftFragment";
	private static String pageName = "LeftFragment";

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApp) getActivity().getApplication();
		rootView = inflater.inflate(R.layout.c_left_main, container, false);
		Log.v(logTag, "initView");
		adminIcon = (ImageView) rootView.findViewById(R.id.img_admin);
		adminLabel = (TextView) rootView.findViewById(R.id.tv_admin);
		menuItems = new View[6];
		for (int i = 0; i < menuItems.length; i++) {
			String tag = i + "";
			menuItems[i] = rootView.findViewWithTag(tag);
		}
		bindClickListeners();
		return rootView;
	}

	private void bindClickListeners() {
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i].setOnClickListener(this);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(pageName);

		if (AppSettings.managerMode) {
			adminLabel.setText("管理模式：开");

			adminIcon.setImageResource(R.drawable.leftfragment_admin);
		} else {
			adminLabel.setText("管理模式：关");
			adminIcon.setImageResource(R.drawable.leftfragment_adminlock);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
	}

	public final void onClick(View view) {
		// The tag must be a numeric string; a tag outside 0 to 5 matches no case but still closes
		// the menu below.
		switch (Integer.parseInt((String) view.getTag())) {
		case 0:// 管理员模式
			// With no password set, the gesture screen opens, and the break skips saveSettings, so
			// nothing is saved in this branch.
			if (AppSettings.password.isEmpty()) {
				Intent intent = new Intent(getActivity(), GestureActivity.class);
				intent.putExtra("bChangePs", false);// 不是更改密码
				getActivity().startActivity(intent);
				break;
			} else {
				// Only an active manager mode can be switched off here; switching it on always
				// goes through the gesture screen.
				if (!AppSettings.managerMode) {
					Intent intent = new Intent(getActivity(), GestureActivity.class);
					intent.putExtra("bChangePs", false);// 不是更改密码
					getActivity().startActivity(intent);
				} else// 管理模式可关
				{
					AppSettings.managerMode = false;
					getActivity().startActivity(
							new Intent(getActivity(), ControlCenterActivity.class));
					app.showToast(getActivity(), "已退出管理模式!");
				}
			}
			// 保存设置
			AppSettings.saveSettings(getActivity());
			break;
		case 1:// DJ灯光
			// Connects the controller before DjActivity opens.
			app.controller.connect();
			getActivity().startActivity(new Intent(getActivity(), DjActivity.class));
			break;
		case 2:// 设置
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case 3:// 模式定时设置
			getActivity().startActivity(new Intent(getActivity(), TimingSetting.class));
			break;
		case 4:// 检查更新
			com.umeng.update.UmengUpdateAgent.forceUpdate(getActivity());
			break;
		case 5:// 帮助界面
			getActivity().startActivity(new Intent(getActivity(), FeatureActivity.class));
			break;
		}

		((ControlCenterActivity) getActivity()).getSlidingMenu().showContent();
	}

}
