package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelvevik.k8.activity.ModeEditActivity;
import cn.pelvevik.k8.activity.SwitchEditActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDelayActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDevSwitchActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemHDMIActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemRemoteActivity;
import cn.pelvevik.k8.zwave.NodeData;

/** Modes, mode editing, power scenes and the HDMI input, from the main screen to the box. */
@RunWith(RobolectricTestRunner.class)
public class ModeAndPowerTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.box.addNode(2, 1, 0, "客厅插座");
		host.box.addNode(3, 2, 0, "灯");
		host.box.addNode(4, 1, 1, "遥控器"); // type2 1: a zigbee node, which scenes skip
		host.openMain();
		host.connect();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private NodeData data() {
		return host.app.controller.zwave.data;
	}

	/** A mode button sends its group's links to the box, then the button and HDMI text follow the box. */
	@Test
	public void modeButtonAppliesGroupAndRefreshes() throws Exception {
		TextView hdmi = (TextView) host.main.findViewById(R.id.text_time);
		assertTrue(Host.await(() -> "HDMI1".equals(hdmi.getText().toString()), 5000));
		// A mode with only an HDMI step gets no Z-Wave ack: the end of the apply closes its wait dialog.
		data().groupLinks[0][0] = new byte[] {(byte) 254, 1};
		host.main.findViewById(R.id.radiobutton0).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(Host.await(() -> !wait.isShowing() && "HDMI2".equals(hdmi.getText().toString()), 5000));

		byte[][] links = data().groupLinks[1];
		links[0] = new byte[] {2, 99};
		links[1] = new byte[] {3, 40};
		links[2] = new byte[] {(byte) 254, 2};
		links[3] = new byte[] {(byte) 255, 1};
		RadioButton film = (RadioButton) host.main.findViewById(R.id.radiobutton1);
		film.performClick();
		Dialog filmWait = ShadowDialog.getLatestDialog();
		assertTrue(Host.await(() -> host.box.level(3) == 40 && "HDMI3".equals(hdmi.getText().toString()), 15000));
		assertEquals(99, host.box.level(2));
		assertEquals(2, host.box.hdmiInput());
		assertTrue(film.isChecked());
		assertFalse(((RadioButton) host.main.findViewById(R.id.radiobutton0)).isChecked());

		// A node that never answers holds the apply up for a while only: the next link is still sent.
		assertTrue(Host.await(() -> !filmWait.isShowing(), 5000)); // film applied, and the box's mode answer read
		host.box.setSilent(2);
		data().groupLinks[2][0] = new byte[] {2, 0};
		data().groupLinks[2][1] = new byte[] {3, 60};
		host.main.findViewById(R.id.radiobutton2).performClick();
		assertTrue(Host.await(() -> host.box.level(3) == 60, 10000));
	}

	/** Starts the activity the given one started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Taps row pos of the activity's list (the row toggles its switch). */
	private static void tapRow(Activity a, int pos) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		View row = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(row, pos, pos);
	}

	/** Long-press power-on edits its scene, which is saved to the box; power-on applies that scene. */
	@Test
	public void powerOnSceneIsEditedSavedAndApplied() throws Exception {
		host.app.controller.zwave.sender.setNodeLevel(3, 50);
		assertTrue(Host.await(() -> host.box.level(3) == 50, 5000));
		data().groupLinks[1][0] = new byte[] {3, 77}; // a mode's table, which power-on must not apply
		host.main.findViewById(R.id.btn_poweron).performLongClick();
		SwitchEditActivity edit = next(host.main, SwitchEditActivity.class);
		tapRow(edit, 1); // the dimmer (node 3) off; the socket stays on
		edit.findViewById(R.id.back).performClick();
		assertTrue(edit.isFinishing());
		assertTrue(Host.await(() -> host.box.memory(6748 + 56, 4)[1] == 99, 5000));
		assertArrayEquals(new byte[] {2, 99, 3, 0}, host.box.memory(6748 + 56, 4));
		host.main.findViewById(R.id.btn_poweron).performClick();
		assertTrue(Host.await(() -> host.box.level(2) == 99, 5000));
		assertTrue(Host.await(() -> host.box.level(3) == 0, 5000));
	}

	/** Runs the picker `from` started for a result, lets `act` work in it, and hands its result back. */
	private static <T extends Activity> void pick(Activity from, Class<T> type, Consumer<T> act) {
		Host.idle();
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		T picker = Robolectric.buildActivity(type, r.intent).setup().get();
		act.accept(picker);
		Host.idle();
		assertTrue(picker.isFinishing());
		shadowOf(from).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Opens the add-step menu and picks one kind. */
	private static void addMenu(Activity edit, int kind) {
		edit.findViewById(R.id.btn_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(kind).performClick();
	}

	private static View row(Activity a, int pos) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Long-press a mode, add each kind of step, replace and delete one; leaving saves to the box; so does clearing. */
	@Test
	public void modeStepsAreEditedAndSavedOnLeaving() {
		data().groupLinks[2][0] = new byte[] {2, 99};
		data().groupLinks[2][1] = new byte[] {(byte) 255, 3};
		host.main.findViewById(R.id.radiobutton2).performLongClick();
		ModeEditActivity edit = next(host.main, ModeEditActivity.class);
		addMenu(edit, R.id.btn_hdmi);
		pick(edit, AddModeItemHDMIActivity.class, a -> a.findViewById(R.id.btn_hdmi3).performClick());
		addMenu(edit, R.id.btn_delay);
		pick(edit, AddModeItemDelayActivity.class, a -> a.findViewById(R.id.btn_delay2s).performClick());
		addMenu(edit, R.id.btn_devswitch);
		pick(edit, AddModeItemDevSwitchActivity.class, a -> {
			View dimmer = row(a, 1);
			dimmer.findViewById(R.id.iv_btnplus).performClick();
			dimmer.findViewById(R.id.iv_btnplus).performClick();
			dimmer.findViewById(R.id.btn_add).performClick();
		});
		addMenu(edit, R.id.btn_remote);
		pick(edit, AddModeItemRemoteActivity.class, a -> {
			ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
			pager.getChildAt(0).findViewWithTag("3").performClick();
		});
		ListView lv = (ListView) edit.findViewById(R.id.listview);
		lv.performItemClick(row(edit, 1), 1, 1); // replace the 3 s delay
		pick(edit, AddModeItemDelayActivity.class, a -> {
			((SeekBar) a.findViewById(R.id.seekbar_delay)).setProgress(4);
			a.findViewById(R.id.btn_addok).performClick();
		});
		assertTrue(Host.screenText(row(edit, 1)).contains("延时5秒"));
		row(edit, 0).findViewById(R.id.btn_del).performClick();
		edit.findViewById(R.id.back).performClick();
		byte[] want = {(byte) 255, 5, (byte) 254, 2, (byte) 255, 2, 3, 10, 2, (byte) 131, 0, 0};
		assertTrue(Host.await(() -> Arrays.equals(want, host.box.memory(6524 + 112, 12)), 5000));

		host.main.findViewById(R.id.radiobutton2).performLongClick();
		edit = next(host.main, ModeEditActivity.class);
		edit.findViewById(R.id.btn_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		edit.findViewById(R.id.back).performClick();
		assertTrue(Host.await(() -> host.box.memory(6524 + 112, 1)[0] == 0, 5000));
		assertArrayEquals(new byte[56], host.box.memory(6524 + 112, 56));
	}

	/** "HDMI n" opens the HDMI picker, which switches the box's input at once; the text follows the box. */
	@Test
	public void hdmiTextSwitchesInputAtOnce() throws Exception {
		host.lineNoise((byte) 0x07, (byte) 0x21, (byte) 0x00); // dropped: the box's reply still reads
		TextView text = (TextView) host.main.findViewById(R.id.text_time);
		text.performClick();
		AddModeItemHDMIActivity picker = next(host.main, AddModeItemHDMIActivity.class);
		picker.findViewById(R.id.btn_hdmi4).performClick();
		assertTrue(picker.isFinishing());
		assertTrue(Host.await(() -> host.box.hdmiInput() == 3 && "HDMI4".equals(text.getText().toString()), 5000));
	}

	/** SwitchEditActivity's checks: power-off may not switch all on, power-on may not switch all off. */
	@Test
	public void sceneEditorRefusesAllOnForOffAndAllOffForOn() {
		host.box.clearLog();
		host.main.findViewById(R.id.btn_poweroff).performLongClick();
		SwitchEditActivity off = next(host.main, SwitchEditActivity.class);
		for (int i = 0; i < 3; i++)
			tapRow(off, i);
		off.findViewById(R.id.back).performClick();
		assertEquals("关机模式不能打开所有设备!", ShadowToast.getTextOfLatestToast());
		assertFalse(off.isFinishing());
		tapRow(off, 1);
		off.findViewById(R.id.back).performClick();
		assertTrue(off.isFinishing());
		assertTrue(Host.await(() -> Arrays.equals(new byte[] {2, 99, 3, 0, 4, 99}, host.box.memory(6748, 6)), 5000));

		host.main.findViewById(R.id.btn_poweron).performLongClick();
		SwitchEditActivity on = next(host.main, SwitchEditActivity.class);
		for (int i = 0; i < 3; i++)
			tapRow(on, i); // shown all on (0x63): now all off
		on.findViewById(R.id.back).performClick();
		assertEquals("开机模式不能关闭所有设备!", ShadowToast.getTextOfLatestToast());
		assertFalse(on.isFinishing());
		assertEquals(1, host.box.frames(0x83).size()); // only the power-off scene was written

		// With no device listed there is nothing to check: back closes the page.
		host.app.controller.zwave.clearNodes();
		host.main.findViewById(R.id.btn_poweron).performLongClick();
		SwitchEditActivity none = next(host.main, SwitchEditActivity.class);
		none.findViewById(R.id.back).performClick();
		assertTrue(none.isFinishing());
	}

	/** A scene whose levels are all 0 switches every node (not zigbee ones) on for power-on, off for power-off. */
	@Test
	public void allZeroSceneSwitchesAllNodes() {
		host.main.findViewById(R.id.micRec).performClick();
		ShadowActivity.IntentForResult r = shadowOf(host.main).getNextStartedActivityForResult();
		shadowOf(host.main).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("SPEECH_RESULT", "开机"));
		assertEquals("正在开机...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(Host.await(() -> host.box.level(2) == 99 && host.box.level(3) == 99, 5000));
		assertEquals(0, host.box.level(4));
		host.main.findViewById(R.id.btn_poweroff).performClick();
		assertTrue(Host.await(() -> host.box.level(2) == 0 && host.box.level(3) == 0, 5000));
		host.box.setSilent(2); // never answers: power-on still reaches the next node
		host.main.findViewById(R.id.btn_poweron).performClick();
		assertTrue(Host.await(() -> host.box.level(3) == 99, 5000));
	}
}
