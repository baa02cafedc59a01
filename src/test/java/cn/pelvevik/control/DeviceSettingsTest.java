/*
 * Robolectric tests of resetting the box's device data and of enabling and testing devices, run
 * against the simulated ControlBox that Host provides. setUp gives the box nodes 2 and 3, and each
 * test opens the main screen and connects before acting. Two tests reach the reset dialog, from
 * the settings screen or from the add button, and both check the same outcome in confirmReset. The
 * third test reads the node list, scans reachability, then saves the switches and checks the box
 * memory.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import box.ControlBox;
import cn.pelvevik.k8.activity.DevEnableActivity;
import cn.pelvevik.k8.activity.SettingActivity;

/** Reset of the box's device data and enabling / testing devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	Host host;
	ControlBox box;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		box = host.box;
		box.addNode(2, 1, 0, "插座A");
		box.addNode(3, 1, 0, "插座B");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private Activity settings() {
		host.openMain();
		host.connect();
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Confirms the newest dialog, then polls up to 5 s for the toast. The box must then have no
	 * nodes, zeroed node records and the zw(0x42, 1) frame. Records are 28 bytes per node id, so
	 * 56 = 28 * 2 is node 2's record.
	 */
	private void confirmReset() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(() -> "已重置数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(Arrays.asList(), box.nodes());
		assertArrayEquals(new byte[28], box.memory(56, 28));
		assertTrue(box.frames().stream().anyMatch(f -> Arrays.equals(f, SocketsTest.zw(0x42, 1))));
	}

	@Test
	public void settingsResetClearsTheBoxDevices() throws Exception {
		settings().findViewById(R.id.ll_reset).performClick();
		Host.idle();
		confirmReset();
	}

	@Test
	public void addWithNoIdsLeftOffersTheReset() throws Exception {
		// With node 232 present, the add button must offer the reset instead of the add screen:
		// nothing is started for a result, and the dialog text begins with the ID message.
		box.addNode(232, 1, 0, "末号插座");
		host.openMain();
		host.connect();
		// Drains earlier requests so the later null check sees only what the add button starts.
		while (shadowOf(host.main).getNextStartedActivityForResult() != null)
			; // the device lists opened on the way to the connection
		host.main.findViewById(R.id.add).performClick();
		Host.idle();
		assertNull(shadowOf(host.main).getNextStartedActivityForResult());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("ID已被分配完"));
		confirmReset();
	}

	@Test
	public void enablesAndTestsDevices() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.ll_enabledev).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		Activity dev = Robolectric.buildActivity(DevEnableActivity.class, open).setup().get();
		ListView lv = (ListView) dev.findViewById(R.id.listview);
		// Polls because the rows appear only after the node list arrives from the box.
		assertTrue(Host.await(() -> lv.getChildCount() == 2, 3000));
		assertEquals("插座A\n插座B\n", Host.screenText(lv));
		assertTrue(checked(lv, 0) && checked(lv, 1));
		// Node 2 answers unreachable and node 3 is silent. After the scan only row 0 is unchecked,
		// so a silent node keeps its switch.
		box.setReachable(2, false);
		box.setSilent(3); // no answer at all: the scan goes on without it
		dev.findViewById(R.id.btn_noortest).performClick();
		assertTrue(Host.await(() -> "检测完毕".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Host.await(() -> !checked(lv, 0) && checked(lv, 1), 3000));
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the scan's dialog
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// Clears the log so the count below holds only the save's 0x83 writes, one per node. Byte
		// 1 of each record then reads 0 for node 2 (offset 57) and 1 for node 3 (offset 85).
		box.clearLog();
		dev.findViewById(R.id.btn_yesorsave).performClick();
		assertTrue(Host.await(() -> box.frames(0x83).size() == 2, 3000));
		assertEquals(0, box.memory(28 * 2 + 1, 1)[0]);
		assertEquals(1, box.memory(28 * 3 + 1, 1)[0]);
		assertTrue(dev.isFinishing());
	}

	private static boolean checked(ListView lv, int row) {
		return ((Switch) lv.getChildAt(row).findViewById(R.id.btn_switch)).isChecked();
	}
}
