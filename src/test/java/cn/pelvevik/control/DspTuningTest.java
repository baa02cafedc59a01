package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import box.ControlBox;
import cn.pelvevik.k8.dj.DjActivity;
import cn.pelvevik.k8.dj.SyncRunnable;

/** The DSP sliders show the values read from the box and send their changes to it. */
@RunWith(RobolectricTestRunner.class)
public class DspTuningTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static String text(Activity dj, int control) {
		return ((TextView) dj.findViewById(control).findViewById(R.id.tvvalue)).getText().toString();
	}

	@Test
	public void slidersShowTheBoxValuesAndSendChanges() throws Exception {
		ControlBox box = host.box;
		box.setDsp(1, 0x1E, 0.40f);
		box.setDsp(1, 0x20, 0.55f);
		box.setDsp(4, 0x0F, 0.60f, 0.60f);
		box.setDsp(3, 0x0F, 0.30f);
		box.setDsp(3, 0x10, 10f);
		box.setDsp(3, 0x11, 10f);
		box.setDsp(3, 0x12, 0.05f);
		box.setDsp(2, 0x0F, 0.70f);
		box.setDsp(2, 0x10, 25f);
		box.setDsp(2, 0x11, 25f);
		box.setDsp(2, 0x12, 80f);
		box.setDsp(2, 0x13, 0.12f);
		box.setDsp(2, 0x14, 0.45f);
		host.openMain();
		host.connect();

		Activity dj = openDj().get();
		int[] ids = { R.id.volcontrol1, R.id.volcontrol2, R.id.volcontrol3, R.id.volcontrol4, R.id.volcontrol5,
				R.id.volcontrol6, R.id.volcontrol7, R.id.volcontrol8, R.id.volcontrol9, R.id.volcontrol10,
				R.id.volcontrol11 };
		String[] shown = { "40%", "55%", "60%", "30%", "20", "288ms", "70%", "80Hz", "50", "12", "45%" };
		assertTrue(Host.await(() -> dj.findViewById(R.id.syn_layout).getVisibility() == View.GONE, 5000));
		for (int i = 0; i < ids.length; i++)
			assertEquals("control " + (i + 1), shown[i], text(dj, ids[i]));

		// More shows the hidden controls 4 and 7.
		dj.findViewById(R.id.moreparabtn).performClick();
		assertEquals(View.VISIBLE, dj.findViewById(R.id.volcontrol4).getVisibility());
		assertEquals(View.VISIBLE, dj.findViewById(R.id.volcontrol7).getVisibility());

		// The centre slider moved by the user (one key step of 5) reaches the box.
		View seek = dj.findViewById(R.id.volcontrol3).findViewById(R.id.seekVol);
		seek.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("65%", text(dj, R.id.volcontrol3));
		assertTrue(Host.await(() -> box.dspFloat(4, 0x0F) == 0.65f, 5000));

		// A + press on the sub high-pass.
		dj.findViewById(R.id.volcontrol8).findViewById(R.id.iv_btnplus).performClick();
		assertTrue(Host.await(() -> box.dspFloat(2, 0x12) == 81f, 5000));

		// Holding + on the sub crossover repeats until the finger lifts; the last value is sent,
		// halved into both params, as the box is read back at the start.
		View plus = dj.findViewById(R.id.volcontrol9).findViewById(R.id.iv_btnplus);
		plus.performLongClick();
		Host.await(() -> Integer.parseInt(text(dj, R.id.volcontrol9)) >= 55, 5000);
		long t = SystemClock.uptimeMillis();
		plus.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		int held = Integer.parseInt(text(dj, R.id.volcontrol9));
		assertTrue(held >= 55);
		assertTrue(Host.await(() -> box.dspFloat(2, 0x10) == held / 2f && box.dspFloat(2, 0x11) == held / 2f, 5000));
		Host.await(() -> false, 300);
		assertEquals(held, Integer.parseInt(text(dj, R.id.volcontrol9)));

		dj.findViewById(R.id.back).performClick();
		assertTrue(dj.isFinishing());
	}

	private ActivityController<DjActivity> openDj() {
		host.main.findViewById(R.id.left_frame).findViewWithTag("1").performClick();
		Intent open = shadowOf(host.main).getNextStartedActivity();
		assertEquals(DjActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(DjActivity.class, open).setup();
	}

	private static long syncThreads() {
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().equals(SyncRunnable.class.getName()))).count();
	}

	@Test
	public void openedBeforeConnectingTheBoxValuesAreReadOnceConnected() throws Exception {
		host.box.setDsp(1, 0x1E, 0.40f);
		host.openMain();
		Activity dj = openDj().get(); // no link yet: nothing is read, the controls show their defaults
		assertTrue(Host.await(() -> dj.findViewById(R.id.syn_layout).getVisibility() == View.GONE, 5000));
		assertEquals("87%", text(dj, R.id.volcontrol1));
		dj.findViewById(R.id.back).performClick();

		host.connect();
		long threads = syncThreads();
		// Turned, the page is destroyed without finish(): its sync thread ends, the new page's runs.
		Activity again = openDj().recreate().get();
		assertTrue(Host.await(() -> syncThreads() == threads + 1, 3000));
		assertTrue(Host.await(() -> "40%".equals(text(again, R.id.volcontrol1)), 5000));
		again.finish();
	}
}
