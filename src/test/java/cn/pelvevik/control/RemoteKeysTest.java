/*
 * Tests the IR remote tabs against a Host whose box acts after a short delay. A key click sends a
 * Basic SET whose level encodes the key, and a long click starts learning behind a wait dialog.
 * Learn results arriving as broadcasts show their texts, and the mode-step picker returns a key
 * instead of sending it. tab and gotSet are the shared probes: one reads a pager page's view, the
 * other scans the frames the box logged.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import box.ControlBox;
import cn.pelvevik.k8.activity.mode.AddModeItemRemoteActivity;

/** The IR remote tabs send and learn keys through the node chosen in their spinner. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.box.setActionDelay(50);
	}

	@After
	public void tearDown() {
		host.close();
	}

	private View tab(Activity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The page is selected and the looper idled before its fragment's view is read.
		pager.setCurrentItem(position);
		Host.idle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/** Whether the box got a Basic SET of level to node. */
	private boolean gotSet(int node, int level) {
		// Levels such as 146 or 210 are negative as signed bytes, hence the mask on f[9] as well
		// as on the node byte.
		return host.box.frames(0x80).stream().anyMatch(f -> ControlBox.zwave(0x13).test(f)
				&& (f[5] & 0xFF) == node && f[7] == 0x20 && f[8] == 1 && (f[9] & 0xFF) == level);
	}

	private void connectWithNodes() {
		host.box.addNode(2, 1, 0, "电视插座");
		host.box.addNode(3, 1, 0, "机顶盒插座");
		host.openMain();
		host.connect();
		// Waits until node 3's name has reached the app's data, so both nodes can appear in the
		// spinner.
		assertTrue(Host.await(() -> "机顶盒插座".equals(host.app.controller.zwave.data.nodes[3].name), 5000));
	}

	@Test
	public void stbTabSendsAndLearnsKeysThroughTheChosenNode() throws Exception {
		connectWithNodes();
		View stb = tab(host.main, 2);
		assertEquals(View.GONE, stb.findViewById(R.id.remote_helpview).getVisibility());
		// The user touches the spinner and picks the second node: kept in config[1] on the box.
		Spinner spinner = (Spinner) stb.findViewById(R.id.spinner);
		long t = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.setSelection(1);
		Host.idle();
		// Position 1 is the second node, id 3, which the box must hold at this address.
		assertTrue(Host.await(() -> host.box.memory(6861, 1)[0] == 3, 3000));

		// Clearing the log lets gotSet see only the frames caused by the key press below.
		host.box.clearLog();
		stb.findViewWithTag("5").performClick(); // 13 + 5 + 128
		assertTrue(Host.await(() -> gotSet(3, 146), 3000));

		host.box.setActionDelay(1000); // the user points the remote and presses its key
		stb.findViewWithTag("5").performLongClick(); // 13 + 5 + 192: learn
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(Host.await(() -> gotSet(3, 210), 3000));
		// The wait dialog changes its text partway through learning, and then the toast and the
		// dialog's close follow, each awaited in turn.
		assertTrue(Host.await(() -> shadowOf(wait).getMessage().toString().startsWith("将遥控器对准插座"), 3000));
		assertTrue(Host.await(() -> "学习完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Host.await(() -> !wait.isShowing(), 3000));
	}

	@Test
	public void learnResultsHelpViewAndModeStepPicker() throws Exception {
		// No nodes: every remote tab shows its help view.
		host.openMain();
		host.connect();
		assertEquals(View.VISIBLE, tab(host.main, 1).findViewById(R.id.remote_helpview).getVisibility());

		// The learn results the box reports (event 4) show their texts and end the wait.
		String[] texts = { "校验错误，请重新学习", "等待遥控器按键超时", "遥控按键发射失败" };
		int[] flags = { 4, 5, 7 };
		// flags and texts are paired by index. Each round shows a fresh wait dialog and then sends
		// the event 4 broadcast directly, so the dialog's close is proven for each flag.
		for (int i = 0; i < flags.length; i++) {
			host.app.showWaitDialog(host.main, "遥控学习");
			Dialog wait = ShadowDialog.getLatestDialog();
			host.app.sendBroadcast(new Intent("Pelvevik.Kcontrol.Common.RECEIVER").putExtra("Msg", 100)
					.putExtra("ZWAVE_PARA1", 4).putExtra("ZWAVE_PARA2", flags[i]));
			Host.idle();
			assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
			assertFalse(wait.isShowing());
		}
	}

	@Test
	public void modeStepPickerReturnsTheKeyWithoutSending() throws Exception {
		connectWithNodes();
		Activity picker = Robolectric.buildActivity(AddModeItemRemoteActivity.class).setup().get();
		// Nodes exist, so the picker hides its no-device view.
		assertEquals(View.GONE, picker.findViewById(R.id.view_nodevice).getVisibility());
		View disc = tab(picker, 2);
		disc.findViewWithTag("3").performClick(); // 36 + 3 + 128, first node
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(2, result.getIntExtra("id", 0));
		assertEquals(167, result.getIntExtra("cmd", 0));
		// The await is expected to time out after 500 ms with no such frame, showing the picker
		// sent nothing.
		assertFalse(Host.await(() -> gotSet(2, 167), 500));
	}
}
