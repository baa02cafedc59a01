/*
 * Tests the app's start-up paths against the ControlBox held by Host. It covers a first run
 * (splash, help tour, main screen, help mask, device list), enabling Bluetooth after a refusal,
 * auto-connecting to a saved address and reporting a lost link, a device with no Bluetooth
 * adapter, and the sync. The sync reads nodes, group and scene tables and config from box memory,
 * then asks to enable unreachable nodes. The splash and assertStarted helpers are shared by the
 * tests and return or check the intent of the next screen.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelvevik.k8.activity.DevEnableActivity;
import cn.pelvevik.k8.activity.MaskActivity;
import cn.pelvevik.k8.activity.NoBluetoothActivity;
import cn.pelvevik.k8.activity.SplashActivity;
import cn.pelvevik.k8.bluetooth.DeviceListActivity;
import cn.pelvevik.k8.help.FeatureActivity;
import cn.pelvevik.k8.remote.LeftFragment;
import cn.pelvevik.k8.zwave.NodeData;

@RunWith(RobolectricTestRunner.class)
public class StartConnectSyncTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Launches the splash and lets its animation end; returns the screen it opened. */
	static Intent splash() {
		// The splash is checked for its version line, idled two seconds, and must have finished by
		// then.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("版本：1.0", ((android.widget.TextView) splash.findViewById(R.id.about_version)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	static void assertStarted(Class<?> expected, Intent started) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	@Test
	public void firstRunSplashTourMainScreenAndHelpMask() {
		Intent next = splash();
		// Both help flags true right after the splash shows a first-run state was loaded; the tour
		// is expected next.
		assertTrue(AppSettings.firstHelp && AppSettings.maskHelp); // loaded: a first run
		assertStarted(FeatureActivity.class, next);

		ActivityController<FeatureActivity> tourControl = Robolectric.buildActivity(FeatureActivity.class, next).setup();
		ViewPager pager = (ViewPager) tourControl.get().findViewById(R.id.pager);
		// Ten tour pages; index 9 is the last.
		assertEquals(10, pager.getAdapter().getCount());
		pager.setCurrentItem(9, false);
		Host.idle();
		// Recreating after reaching the last page checks the pager restores its pages and position
		// from saved state.
		Activity tour = tourControl.recreate().get(); // turned: the pages come back from the saved state
		pager = (ViewPager) tour.findViewById(R.id.pager);
		Host.idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View end = pager.getChildAt(i).findViewById(R.id.btnHelpEnd);
			if (end.getVisibility() == View.VISIBLE)
				end.performClick();
		}
		next = shadowOf(tour).getNextStartedActivity();
		assertStarted(ControlCenterActivity.class, next);
		assertTrue(tour.isFinishing());

		ControlCenterActivity main = host.main = Robolectric.buildActivity(ControlCenterActivity.class, next).setup().get();
		Host.idle();
		// The five tabs must appear in this order: sockets, TV, set-top box, disc player,
		// projector.
		assertTrue(Host.screenText(main.findViewById(R.id.tab_indicator)).contains("插座\n电视\n机顶盒\n碟机\n投影\n"));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.left_frame) instanceof LeftFragment);
		main.getSlidingMenu().toggle();
		// The side menu must show management mode as on.
		assertTrue(Host.screenText(main.findViewById(R.id.left_frame)).contains("管理模式：开"));

		IntentForResult mask = shadowOf(main).getNextStartedActivityForResult();
		assertStarted(MaskActivity.class, mask.intent);
		// Request code 4 marks the help-mask start, as Start also relies on.
		assertEquals(4, mask.requestCode);
		Activity maskScreen = Robolectric.buildActivity(MaskActivity.class, mask.intent).setup().get();
		maskScreen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(maskScreen.isFinishing());
		shadowOf(main).receiveResult(mask.intent, shadowOf(maskScreen).getResultCode(), null);
		Host.idle();
		// Bluetooth start-up: auto-connect with no saved address opens the device list.
		IntentForResult pick = shadowOf(main).peekNextStartedActivityForResult();
		assertStarted(DeviceListActivity.class, pick.intent);
		// Request code 1 is the device-list pick.
		assertEquals(1, pick.requestCode);
		// Closing the mask stores mbMaskHelp false in the app's preferences.
		assertFalse(main.getSharedPreferences("cn.pelvevik.controlcenter", Context.MODE_PRIVATE).getBoolean("mbMaskHelp", true));
		host.pickBox();
		assertEquals("已连接！", main.bluetoothText.getText().toString());
		assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000)); // synced

		// The next start skips the tour.
		assertStarted(ControlCenterActivity.class, splash());
	}

	@Test
	public void enableBluetoothThenPickTheBox() {
		host.box.addNode(2, 1, 0, "客厅插座");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ControlCenterActivity main = host.openMain();
		// Start-up asks to enable Bluetooth; refused, the no-Bluetooth screen shows.
		IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		// Request code 3 is the enable-Bluetooth request; the cancelled result leads to
		// NoBluetoothActivity.
		assertEquals(3, enable.requestCode);
		shadowOf(main).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
		assertStarted(NoBluetoothActivity.class, shadowOf(main).getNextStartedActivity());

		// The Bluetooth icon asks again; enabled, the device list opens.
		main.findViewById(R.id.imgv_bluetooth).performClick();
		enable = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, enable.requestCode);
		// The adapter is enabled before RESULT_OK arrives, as the system would have done.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertStarted(DeviceListActivity.class, pick.intent);
		assertEquals(1, pick.requestCode);

		// Any control while disconnected opens the device list too, instead of its own action.
		main.findViewById(R.id.radiobutton1).performClick();
		host.pickBox();
		assertEquals("已连接！", main.bluetoothText.getText().toString());
		assertEquals(Host.BOX_ADDRESS, AppSettings.btAddress);
		assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		// No mode was applied ({127, mode}).
		assertTrue(host.box.frames(0x81).stream().noneMatch(f -> f.length > 2 && (f[1] & 0xFF) == 127));
	}

	@Test
	public void autoConnectsToTheSavedAddressAndReportsALoss() throws Exception {
		// The mask is switched off and a saved address is given, so start-up connects straight
		// away without opening any screen.
		AppSettings.maskHelp = false;
		AppSettings.autoConnect = true;
		AppSettings.btAddress = Host.BOX_ADDRESS;
		ControlCenterActivity main = host.main = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
		Host.idle();
		assertNull(shadowOf(main).peekNextStartedActivity()); // no device list
		String shown = Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Which dialog text shows depends on how far the connection has got by now, so either is
		// accepted.
		assertTrue(shown, shown.contains("正在连接设备…") || shown.contains("正在同步数据")); // once connected
		assertTrue(Host.await(() -> "已连接！".equals(main.bluetoothText.getText().toString()), 5000));
		// 0x84 is the box's memory-read command.
		assertNotNull(host.box.awaitFrame(0x84, 5000)); // the sync reads the box
		assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));

		// After the link drops, the status text and toast must both say disconnected, and the
		// device list reopens.
		host.dropLink();
		assertTrue(Host.await(() -> "未连接！".equals(main.bluetoothText.getText().toString()), 5000));
		assertEquals("未连接！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.app.controller.bluetooth.isConnected());
		assertStarted(DeviceListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
	}

	@Test
	public void noAdapterShowsTheNoBluetoothScreen() {
		// With no adapter, the no-Bluetooth screen starts and the Bluetooth icon then starts
		// nothing.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ControlCenterActivity main = host.openMain();
		assertEquals("本机没有蓝牙，无法使用", ShadowToast.getTextOfLatestToast());
		assertStarted(NoBluetoothActivity.class, shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.imgv_bluetooth).performClick();
		Host.idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void syncReadsNodesTablesAndConfigThenAsksToEnableDeadNodes() throws Exception {
		host.box.addNode(2, 1, 0, "客厅插座");
		host.box.addNode(3, 1, 0, "台灯");
		// Node 3 will answer SendData with status 1 (no ack), which makes it a disabled node.
		host.box.setReachable(3, false);
		// Offset 56 into the tables at 6524 and 6748 reads back as index 1, entry 0 of the group
		// and scene links, each entry being [node, level].
		host.writeBoxMemory(6524 + 56, (byte) 2, (byte) 99); // film mode: node 2 on
		host.writeBoxMemory(6748 + 56, (byte) 3, (byte) 50); // power on: node 3 at 50
		// The config is the last four bytes of box memory: 6860 + 4 = 6864.
		host.writeBoxMemory(6860, (byte) 1, (byte) 2, (byte) 3, (byte) 4);
		ControlCenterActivity main = host.openMain();
		host.pickBox(); // in the device list the start-up opened
		assertTrue(Host.await(() -> shadowOf(main).peekNextStartedActivity().getComponent().getClassName()
				.equals(DevEnableActivity.class.getName()), 10000));
		Intent enable = shadowOf(main).getNextStartedActivity();
		// nMode 1 comes with the enable-nodes screen started after the sync.
		assertEquals(1, enable.getIntExtra("nMode", 0));

		NodeData data = main.app.controller.zwave.data;
		// Two nodes counted: node 1, the box's own controller bit in the init data, is not
		// included.
		assertEquals(2, main.app.controller.zwave.nodeCount);
		assertEquals("客厅插座", data.nodes[2].name);
		assertEquals("台灯", data.nodes[3].name);
		assertArrayEquals(new byte[] { 2, 99 }, data.groupLinks[1][0]);
		assertArrayEquals(new byte[] { 3, 50 }, data.sceneLinks[1][0]);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, data.config);
		assertEquals(java.util.List.of(3), main.app.controller.zwave.getDisabledIds());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
