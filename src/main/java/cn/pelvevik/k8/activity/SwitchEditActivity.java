/*
 * Edits the power-off (mode 0) or power-on (mode 1) row of the scene table, picked by the "nMode"
 * extra. refreshList copies the stored row into a 28-entry states array of node and level pairs,
 * putting the listed devices into the first rows, and hands it to the list adapter. The back key
 * and the back button both go through saveStates. It rejects a table that turns every listed
 * device on (mode 0) or off (mode 1). Otherwise it writes all 28 pairs back to sceneLinks and
 * sends that table. The reset button rewrites every level in place until then.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <p>
 * Title: SwitchEditActivity
 * </p>
 * <p>
 * Description:开机/关机模式编辑页
 * </p>
 * <p>
 * 编辑该组开机或关机指令
 * </p>
 */

public class SwitchEditActivity extends Activity implements View.OnClickListener {

	private MyApp app;

	private TextView backText;
	private Button resetButton;
	private ListView listView;

	private IrDeviceAdapter adapter;

	/**
	 * Holds Integer node indexes, rebuilt by refreshList; its size sets how many rows the isAll
	 * checks look at.
	 */
	private ArrayList deviceIds = new ArrayList();

	// 开机/关机模式的参数[][0:索引 1:状态]
	private byte[][] states = new byte[28][2];

	private View switchView;

	/**
	 * Is 0 or 1 as read from the intent. It picks the sceneLinks row, the save checks and the
	 * reset level. For any other value saveStates runs no check and still writes, and reset
	 * changes nothing.
	 */
	private int mode = 0;

	private void refreshList() {
		deviceIds.clear();
		// Starts at node 2 and lists node i only when the first flag byte, read unsigned, equals
		// i. For example, nodeFlags[5][0] == 5 lists node 5, while 0 skips it.
		for (int i = 2; i < app.controller.zwave.data.nodeFlags.length; i++) {
			int nodeId = app.controller.zwave.data.nodeFlags[i][0] & 0xff;
			if (nodeId == i) {
				deviceIds.add(i);
			}
		}

		// Fills all 28 rows. Rows past the listed devices keep their stored node and level, so
		// saving writes them back unchanged. Listed devices beyond the 28th get no row.
		for (int i = 0; i < states.length; i++) {
			// Row i switches the listed node deviceIds[i], so that node is stored with its level.
			states[i][0] = i < deviceIds.size() ? (byte) (int) (Integer) deviceIds.get(i)
					: app.controller.zwave.data.sceneLinks[this.mode][i][0];
			// The level always comes from the stored table, even in rows whose node was just
			// replaced by a listed device.
			states[i][1] = app.controller.zwave.data.sceneLinks[this.mode][i][1];
		}

		// 是否全关
		if (isAllOff() && mode == 1) {
			// 开机模式
			for (int i = 0; i < states.length; i++) {
				// The preset covers all 28 rows, not only the listed ones.
				states[i][1] = (byte) 0x63;
			}
		}

		// A new adapter is built on every refresh. The reset button later calls
		// notifyDataSetChanged on it after changing states.
		adapter = new IrDeviceAdapter(app, SwitchEditActivity.this, deviceIds,
				states, false);
		listView.setAdapter(adapter);

	}

	/**
	 * Checks only the first deviceIds.size() rows, capped at 28. With no listed devices it returns
	 * true.
	 */
	private boolean isAllOff() {
		int count = deviceIds.size();
		if (count > states.length) {
			count = states.length;
		}
		int i = 0;
		boolean bAllOff = true;
		for (i = 0; i < count; i++) {
			// Any non-zero level counts as not off. For example, with three devices and levels {0,
			// 0, 5} the result is false.
			if (states[i][1] != 0) {
				bAllOff = false;
				break;
			}
		}
		return bAllOff;
	}

	/**
	 * 检测列表中的设备是否全部打开
	 * 
	 * @return 是否没有设备处于关闭状态
	 */
	private boolean isAllOn() {
		// Uses the same cap as isAllOff and also returns true when no device is listed. For
		// example, {0x63, 1} gives true and {0x63, 0} gives false.
		int count = deviceIds.size();
		if (count > states.length)
			count = states.length;

		int i = 0;
		boolean bAllOn = true;
		for (i = 0; i < count; i++) {
			if (states[i][1] == 0) {
				bAllOn = false;
				break;
			}
		}
		return bAllOn;
	}

	/**
	 * Returns true only when every checked level is exactly 0x63, so {0x63, 0x20} gives false.
	 * With no listed device it returns true.
	 */
	private boolean isAllManual() {
		int count = deviceIds.size();
		if (count > states.length)
			count = states.length;

		int i = 0;
		boolean bManual = true;
		for (i = 0; i < count; i++) {
			if (states[i][1] != 0x63) {
				bManual = false;
				break;
			}
		}
		return bManual;
	}

	/**
	 * 保存列表内容 (此函数在2个地方被调用: 用户点击物理返回键和返回按钮)
	 * 
	 * @return 当前控制列表是否能够保存
	 * */
	private boolean saveStates() {
		// Logs all 28 levels at error level before any check runs.
		for (int i = 0; i < states.length; i++) {
			Log.e("Save" + i, ":" + (int) states[i][1]);
		}

		// With no listed device there is nothing to edit or check, so the page just closes.
		if (deviceIds.isEmpty()) {
			return true;
		}

		// Mode 0 may not leave every listed device non-zero, and mode 1 may not leave every one at
		// 0. Either case shows the message as a toast and returns false without writing anything.
		if (mode == 0) {
			if (isAllOn()) {
				android.support.v4.c.Util.toast("关机模式不能打开所有设备!",
						SwitchEditActivity.this);
				return false;
			}
		} else if (mode == 1) {
			if (isAllOff()) {
				android.support.v4.c.Util.toast("开机模式不能关闭所有设备!",
						SwitchEditActivity.this);
				return false;
			}

			// 如果开机模式全部开关都是0x63, 将指令置为全关
			if (isAllManual()) {
				// This runs after the all-off check, so the zeroed table is saved instead of
				// rejected. It clears every one of the 28 rows.
				for (int i = 0; i < states.length; i++) {
					states[i][1] = 0;
				}
			}
		}

		// 把列表状态写回配置
		for (int i = 0; i < states.length; i++) {
			// The whole row is updated before sendSceneTable, which then sends only this mode's
			// table.
			app.controller.zwave.data.sceneLinks[this.mode][i][0] = states[i][0];
			app.controller.zwave.data.sceneLinks[this.mode][i][1] = states[i][1];

		}
		app.controller.zwave.sendSceneTable(this.mode);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// On failure it returns false without calling super, so the default back handling
				// is not reached and the page stays open. Only ACTION_DOWN is checked.
				if (!saveStates()) {
					return false;
				}
				finish();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (saveStates()) {
				finish();
			}
			break;

		// Only levels change, never nodes. Nothing is written to sceneLinks until saveStates runs
		// on leaving.
		case R.id.btn_reset:
			switch (this.mode) {
			case 0:

				for (int i = 0; i < states.length; i++) {
					states[i][1] = 0x00;
				}
				break;
			case 1:
				for (int i = 0; i < states.length; i++) {
					states[i][1] = 0x63;
				}
				break;
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_powermodeedit);
		app = (MyApp) getApplication();
		Intent intent = getIntent();
		// Defaults to 0 (power-off edit) and is used as the first index into sceneLinks.
		this.mode = intent.getIntExtra("nMode", 0);

		backText = (TextView) findViewById(R.id.back);
		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listview);
		TextView txtTitle = (TextView) findViewById(R.id.title);
		switchView = findViewById(R.id.switchview);

		// Any other mode keeps the layout's default title and button text.
		switch (this.mode) {
		case 0:
			txtTitle.setText("关机模式编辑");
			resetButton.setText("设备全关");
			break;
		case 1:
			txtTitle.setText("开机模式编辑");
			resetButton.setText("设备全开");
			break;
		}

		// 总开关状态
		if (app.controller.zwave.nodeCount == 0) {
			// The panel is hidden while the controller reports zero nodes.
			switchView.setVisibility(View.GONE);
		} else {
			switchView.setVisibility(View.VISIBLE);
		}

		/************* 处理ImageView显示(使它自适应屏幕宽度) *****************/
		ImageView img = (ImageView) findViewById(R.id.scrollhelp1); // 得到ImageView
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
		BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(
				R.drawable.help1); // 加载R.drawable.help1图片
		Bitmap bp = bmp.getBitmap();
		// 得到屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 计算缩放比例
		float wScale = dm.widthPixels / (float) bp.getWidth();
		// 应用缩放比例
		int iTargetHeight = (int) (bp.getHeight() * wScale);
		// The help image is stretched to screen width with its aspect ratio kept. For example, a
		// 1080-pixel screen and a 540x300 bitmap give a scale of 2.0 and a height of 600.
		lp.width = dm.widthPixels;
		lp.height = iTargetHeight;
		img.setLayoutParams(lp);
		/********************************************************************/

		// 刷新显示
		this.refreshList();

		// 给返回和重置按钮设置监听
		backText.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		// This must follow refreshList, which fills deviceIds.
		if (this.deviceIds.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		listView.setOnItemClickListener(new ItemToggleListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page timing started in onResume.
		MobclickAgent.onPageEnd("SwitchEditActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SwitchEditActivity");
		MobclickAgent.onResume(this);
	}

}
