/*
 * Tests the Sockets tab against the ControlBox held by Host: adding a socket through
 * ItemAddActivity and the pairing dialog, removing one, cancelling both, and switching and dimming
 * rows. The checks look at two sides. One is the Z-Wave frames the box logged, built here by zw
 * and matched by sent. The other is the box's nodes, levels and memory, followed by the list rows
 * that list renders through the adapter. Each check polls with Host.await because the box answers
 * on its own threads.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import box.ControlBox;
import cn.pelvevik.k8.activity.ItemAddActivity;

/** The Sockets tab: add, delete, switch and dim. */
@RunWith(RobolectricTestRunner.class)
public class SocketsTest {
	Host host;
	/**
	 * Shortcut to host.box, which logs the app's frames and keeps the paired nodes.
	 */
	ControlBox box;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		box = host.box;
		// Pairing and removal complete 300 ms after they start; the cancel test raises this so its
		// cancel arrives first.
		box.setActionDelay(300);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Clicks a main-screen view, then idles so the click's posted work runs before the next check.
	 */
	private void click(int id) {
		host.main.findViewById(id).performClick();
		Host.idle();
	}

	/**
	 * Renders every adapter row with a null convertView and joins their screen text, so rows count
	 * even if the ListView has not laid them out.
	 */
	private String list() {
		ListView lv = (ListView) host.main.findViewById(R.id.listview);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s.append(Host.screenText(lv.getAdapter().getView(i, null, lv)));
		return s.toString();
	}

	@Test
	public void addsASocketThroughThePairingDialog() throws Exception {
		host.openMain();
		host.connect();
		assertEquals(View.VISIBLE, host.main.findViewById(R.id.adddel).getVisibility());
		click(R.id.add);
		Intent add = shadowOf(host.main).getNextStartedActivityForResult().intent;
		assertEquals(ItemAddActivity.class.getName(), add.getComponent().getClassName());
		Activity item = Robolectric.buildActivity(ItemAddActivity.class, add).setup().get();
		((android.widget.EditText) item.findViewById(R.id.edittext)).setText("台灯");
		((android.widget.Spinner) item.findViewById(R.id.spinner)).setSelection(1);
		item.findViewById(R.id.button).performClick();
		shadowOf(host.main).receiveResult(add, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// zw(0x4A, 1, 1) is AddNode in mode 1 (any) with funcID 1, logged as [0x80, 1, 5, 0, 0x4A,
		// 1, 1, 0xB0].
		assertTrue(sent(zw(0x4A, 1, 1)));
		// The box gives the next free id after its last one, here 2, once the delay has passed;
		// the dialog must be closed by then.
		assertTrue(Host.await(() -> box.nodes().contains(2) && !dialog.isShowing(), 5000));
		assertTrue(shadowOf((ProgressDialog) dialog).getMessage().toString().contains("ON/OFF")); // the prompt (74, 1)
		// name decodes the 24 UTF-16LE bytes at 28 * 2 + 4 = 60.
		assertTrue(Host.await(() -> "台灯".equals(name(2)), 5000));
		// Node 2's 28-byte info block starts at 28 * 2 = 56; its first four bytes are what the app
		// wrote there.
		assertArrayEquals(new byte[] { 2, 0, 0, 0 }, box.memory(56, 4));
		// After pairing, the app stops add mode with mode 5.
		assertTrue(sent(zw(0x4A, 5, 0)));
		assertTrue(Host.await(() -> list().contains("台灯"), 3000));
	}

	@Test
	public void deletesASocketThroughTheRemovalDialog() throws Exception {
		box.addNode(2, 1, 0, "客厅插座");
		box.addNode(3, 1, 0, "卧室插座");
		// Removal takes node 2 even though 3 is the highest paired id.
		box.setNodeToRemove(2);
		host.openMain();
		host.connect();
		assertTrue(Host.await(() -> list().contains("客厅插座") && list().contains("卧室插座"), 5000));
		// No idle before the check: the box's "removed" waits in the main looper until then.
		host.main.findViewById(R.id.del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(sent(zw(0x4B, 1, 1)));
		assertTrue(Host.await(() -> !dialog.isShowing(), 5000));
		assertEquals(Arrays.asList(3), box.nodes());
		// The app clears its own flags for the removed node.
		assertEquals(0, host.app.controller.zwave.data.nodeFlags[2][0]);
		assertTrue(Host.await(() -> !list().contains("客厅插座") && list().contains("卧室插座"), 3000));
	}

	@Test
	public void cancelStopsPairingAndRemoval() throws Exception {
		// A 1500 ms delay leaves time to cancel before pairing or removal completes.
		box.setActionDelay(1500);
		box.addNode(2, 1, 0, "客厅插座");
		host.openMain();
		host.connect();
		Intent result = new Intent().putExtra("DevType", 1).putExtra("Name", "新插座");
		click(R.id.add);
		// The result for request code 5 is fed back directly with a DevType/Name intent, skipping
		// ItemAddActivity.
		shadowOf(host.main).receiveResult(shadowOf(host.main).getNextStartedActivityForResult().intent, 5, result);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(sent(zw(0x4A, 5, 0)));
		assertFalse(dialog.isShowing());
		click(R.id.del);
		dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(sent(zw(0x4B, 5, 0)));
		// Waiting past the 1500 ms delay shows the cancelled actions never completed: node 2 stays
		// paired and listed.
		Thread.sleep(2000);
		Host.idle();
		assertEquals(Arrays.asList(2), box.nodes());
		assertTrue(list().contains("客厅插座"));
	}

	@Test
	public void switchesAndDimsFromTheRows() throws Exception {
		box.addNode(2, 1, 0, "插座");
		box.addNode(3, 2, 0, "调光灯");
		host.openMain();
		host.connect();
		ListView lv = (ListView) host.main.findViewById(R.id.listview);
		assertTrue(Host.await(() -> lv.getChildCount() == 2, 5000));
		// Row order follows the node ids: child 0 is node 2, a type-1 socket, and child 1 is node
		// 3, the type-2 dimmer.
		View sw = lv.getChildAt(0), dim = lv.getChildAt(1);
		Switch sw1 = (Switch) sw.findViewById(R.id.btn_switch), sw2 = (Switch) dim.findViewById(R.id.btn_switch);
		TextView level = (TextView) dim.findViewById(R.id.tvtitle);
		sw1.performClick();
		// The box stores Basic SET 255 as 99, so a switched-on socket reads 99.
		assertTrue(Host.await(() -> box.level(2) == 99, 3000));
		assertTrue(sw1.isChecked());
		// The first plus press; waiting for touchEnabled lets it finish before the second.
		dim.findViewById(R.id.iv_btnplus).performClick();
		Host.await(() -> ControlCenterActivity.touchEnabled, 3000);
		dim.findViewById(R.id.iv_btnplus).performClick();
		// Two presses take node 3 from 0 to 10, so each press adds 5; the minus below takes it
		// back to 5.
		assertTrue(Host.await(() -> box.level(3) == 10, 3000));
		assertEquals("10", level.getText().toString());
		assertTrue(sw2.isChecked());
		dim.findViewById(R.id.iv_btnminus).performClick();
		assertTrue(Host.await(() -> box.level(3) == 5, 3000));
		assertEquals("5", level.getText().toString());
		// Switching the dimmer off sends level 0, and the title follows with "0".
		sw2.performClick();
		assertTrue(Host.await(() -> box.level(3) == 0, 3000));
		assertEquals("0", level.getText().toString());
		assertFalse(sw2.isChecked());
		assertTrue(Host.await(() -> ControlCenterActivity.touchEnabled, 3000));
	}

	/** Ids 128-232 are negative bytes in the node table: such a socket still lists, switches and follows power-off. */
	@Test
	public void socketWithAnIdAbove127ListsSwitchesAndFollowsPowerOff() {
		// 140 is -116 as a signed byte, the case this test covers.
		box.addNode(140, 1, 0, "投影插座");
		host.openMain();
		host.connect();
		ListView lv = (ListView) host.main.findViewById(R.id.listview);
		assertTrue(Host.await(() -> lv.getChildCount() == 1 && list().contains("投影插座"), 5000));
		lv.getChildAt(0).findViewById(R.id.btn_switch).performClick();
		assertTrue(Host.await(() -> box.level(140) == 99, 3000));
		// Power-off must reach node 140 too, setting its level to 0.
		host.main.findViewById(R.id.btn_poweroff).performClick();
		assertTrue(Host.await(() -> box.level(140) == 0, 5000));
	}

	/**
	 * Polls the log for up to 3 s for a frame byte-equal to the one given.
	 */
	private boolean sent(byte[] frame) {
		return Host.await(() -> box.frames().stream().anyMatch(f -> Arrays.equals(f, frame)), 3000);
	}

	/**
	 * Reads node id's 24-byte name field at 28 * id + 4 and drops the NUL padding.
	 */
	private String name(int id) {
		return new String(box.memory(28 * id + 4, 24), StandardCharsets.UTF_16LE).replace("\0", "");
	}

	/** A Z-Wave frame [0x80, SOF, len, 0, data..., ck] as the app frames it. */
	static byte[] zw(int... data) {
		// For data (0x4A, 1, 1) the frame is 8 bytes; f[3], the request type, stays 0, and the
		// length byte 5 counts everything after it.
		byte[] f = new byte[data.length + 5];
		f[0] = (byte) 0x80;
		f[1] = 1;
		f[2] = (byte) (data.length + 2);
		// The checksum starts at 0xFF XOR the length byte; the type 0 adds nothing, and each data
		// byte is XORed in: 0xFA, 0xB0, 0xB1, 0xB0.
		int ck = 0xFF ^ f[2];
		for (int i = 0; i < data.length; i++) {
			f[4 + i] = (byte) data[i];
			ck ^= data[i];
		}
		f[f.length - 1] = (byte) ck;
		return f;
	}
}
