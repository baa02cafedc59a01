/*
 * Exercises the power-off timer end to end. A preset on the timing page starts a countdown and
 * sets the app's timerActive, and a custom value from the minutes dialog replaces it. A destroyed
 * page stops ticking while the schedule stays, and running PowerOffTask switches node 2 off on the
 * box. A second test checks the minutes dialog alone. tearDown cancels the pending power-off
 * before closing the link, so no schedule outlives the test.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import box.ControlBox;
import cn.pelvevik.k8.activity.TimingSetting;
import cn.pelvevik.k8.dialog.TimeActivity;

@RunWith(RobolectricTestRunner.class)
public class PowerOffTimerTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		// Only the Host is built here: the first test opens and connects the main screen itself,
		// and the second needs neither.
		host = new Host();
	}

	@After
	public void tearDown() {
		host.app.cancelPowerOff();
		host.close();
	}

	@Test
	public void presetCountsDownAndFiringPowersTheBoxOff() throws Exception {
		host.box.addNode(2, 1, 0, "客厅插座");
		host.openMain();
		host.connect();
		host.main.getWindow().getDecorView().findViewWithTag("3").performClick();
		Intent start = shadowOf(host.main).getNextStartedActivity();
		TimingSetting timing = Robolectric.buildActivity(TimingSetting.class, start).setup().get();
		View countdown = timing.findViewById(R.id.timinglayout);
		assertEquals(View.GONE, countdown.getVisibility());

		timing.findViewById(R.id.btn_15min).performClick();
		TextView text = (TextView) timing.findViewById(R.id.tv_timing);
		// 15 minutes less the few seconds waited reads 14 minutes and some fifty seconds, and
		// matching only the prefix lets the seconds keep ticking.
		assertTrue(Host.await(() -> text.getText().toString().startsWith("0小时14分5"), 3000));
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertTrue(host.app.timerActive);

		// A custom value replaces the preset.
		timing.findViewById(R.id.btn_mymin).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(timing).getNextStartedActivityForResult();
		TimeActivity dialog = Robolectric.buildActivity(TimeActivity.class, ask.intent).setup().get();
		((EditText) dialog.findViewById(R.id.edittext)).setText("2");
		dialog.findViewById(R.id.button).performClick();
		shadowOf(timing).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertTrue(Host.await(() -> text.getText().toString().startsWith("0小时1分5"), 3000));
		// powerOffTime is a Calendar, so after choosing 2 minutes the time left must lie above one
		// minute and at most two.
		long left = host.app.powerOffTime.getTimeInMillis() - System.currentTimeMillis();
		assertTrue(left > 60000 && left <= 2 * 60000);

		// A page left (destroyed) stops counting down; the power-off stays scheduled.
		ActivityController<TimingSetting> page = Robolectric.buildActivity(TimingSetting.class, start).setup();
		TextView pageText = (TextView) page.get().findViewById(R.id.tv_timing);
		assertTrue(Host.await(() -> pageText.getText().length() > 0, 3000));
		page.pause().stop().destroy();
		// After the destroy, a short wait lets any tick already posted land. The text is then
		// cleared and must stay empty through 1.5 s of idling.
		Host.await(() -> false, 100);
		pageText.setText("");
		Host.await(() -> false, 1500);
		assertEquals("", pageText.getText().toString());
		assertTrue(host.app.timerActive);

		// The timer fires: its task runs on a timer thread, as the app's Timer runs it.
		host.box.clearLog();
		// The task runs and join returns before the await, which then idles the main looper for
		// anything the task posted.
		Thread fire = new Thread(new PowerOffTask(host.app));
		fire.start();
		fire.join();
		// This is the same frame shape that gotSet in RemoteKeysTest checks for a Basic SET, here
		// with level 0 to node 2.
		assertTrue(Host.await(() -> host.box.frames().stream().anyMatch(f -> ControlBox.zwave(0x13).test(f)
				&& (f[5] & 0xFF) == 2 && f[7] == 0x20 && f[8] == 1 && f[9] == 0), 5000));
		assertFalse(host.app.timerActive);

		timing.findViewById(R.id.btn_canceltiming).performClick();
		assertEquals(View.GONE, countdown.getVisibility());
	}

	@Test
	public void customMinutesAcceptOneTo720AndShakeOtherwise() {
		TimeActivity dialog = Robolectric.buildActivity(TimeActivity.class).setup().get();
		EditText input = (EditText) dialog.findViewById(R.id.edittext);
		// Each bad value keeps the dialog open, starts an animation on the field and sets this
		// hint. clearAnimation lets the next round see a fresh animation.
		for (String bad : new String[] { "0", "721" }) {
			input.setText(bad);
			dialog.findViewById(R.id.button).performClick();
			assertFalse(dialog.isFinishing());
			assertNotNull(input.getAnimation());
			assertEquals("时间必须大于0，且小于720分钟", input.getHint().toString());
			input.clearAnimation();
		}
		for (int ok : new int[] { 1, 720 }) {
			// A fresh dialog is built for each accepted value, since accepting finishes it.
			TimeActivity d = Robolectric.buildActivity(TimeActivity.class).setup().get();
			((EditText) d.findViewById(R.id.edittext)).setText("" + ok);
			d.findViewById(R.id.button).performClick();
			assertTrue(d.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
			assertEquals(ok, shadowOf(d).getResultIntent().getIntExtra("Custom_Minutes", 0));
		}
	}
}
