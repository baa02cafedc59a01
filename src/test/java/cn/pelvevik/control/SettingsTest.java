/*
 * Drives the settings screen under Robolectric and checks what each of its rows does. It opens the
 * screen from the side-menu row tagged "2" and clicks the three switch rows, asserting that the
 * static AppSettings flags flip. It follows the about, change-password and developer rows to the
 * screens they start, and reads the toasts left by the update and feedback rows. Finally it leaves
 * the screen, overwrites the flags in memory and runs the splash, so a freshly built settings
 * screen shows the saved values.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.pelvevik.app.gesturelock.GestureActivity;
import cn.pelvevik.k8.activity.AboutActivity;
import cn.pelvevik.k8.activity.DevEnableActivity;
import cn.pelvevik.k8.activity.SettingActivity;
import cn.pelvevik.k8.activity.SplashActivity;

/** The settings screen's switches, about, update check, feedback and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * A new Host per test, closed in tearDown.
	 */
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void switchesAreSavedAndRowsOpenTheirScreens() throws Exception {
		// Known starting values give each click below a definite direction: autoConnect true to
		// false, vibratorEnabled true to false, exitBtOff false to true.
		host.openMain();
		AppSettings.autoConnect = true;
		AppSettings.vibratorEnabled = true;
		AppSettings.exitBtOff = false;
		// The side-menu row is found by its view tag "2" inside left_frame, not by an id.
		host.main.findViewById(R.id.left_frame).findViewWithTag("2").performClick();
		Intent open = shadowOf(host.main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		// The controller is kept so the screen can be paused, stopped and destroyed in order once
		// 返回 has been clicked.
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, open).setup();
		Activity s = c.get();

		// The clicks go to the row layouts, not to the Switch views; the asserts show each row
		// toggles its own flag.
		s.findViewById(R.id.ll_autoconn).performClick();
		s.findViewById(R.id.ll_vibratorfeedback).performClick();
		s.findViewById(R.id.ll_exitclosebt).performClick();
		assertFalse(AppSettings.autoConnect);
		assertFalse(AppSettings.vibratorEnabled);
		assertTrue(AppSettings.exitBtOff);

		s.findViewById(R.id.ll_about).performClick();
		Intent about = shadowOf(s).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about screen's version line must read exactly "版本：1.0".
		assertEquals("版本：1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());

		s.findViewById(R.id.ll_checkupdate).performClick();
		// Update check and feedback only toast; no screen is started for them.
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.ll_feedback).performClick();
		assertEquals("意见反馈不可用", ShadowToast.getTextOfLatestToast());

		s.findViewById(R.id.ll_changeps).performClick();
		Intent change = shadowOf(s).getNextStartedActivity();
		assertEquals(GestureActivity.class.getName(), change.getComponent().getClassName());
		// The default of false in getBooleanExtra makes a missing bChangePs extra fail this check.
		assertTrue(change.getBooleanExtra("bChangePs", false));
		s.findViewById(R.id.ll_enabledev).performClick();
		assertEquals(DevEnableActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// 返回 leaves the screen, which saves the switches; a new start (the splash) reads them back.
		s.findViewById(R.id.back).performClick();
		assertTrue(s.isFinishing());
		c.pause().stop().destroy();
		// These are the opposite of what the clicks left, so the switch checks below pass only if
		// the splash reloads the saved values.
		AppSettings.autoConnect = true;
		AppSettings.vibratorEnabled = true;
		AppSettings.exitBtOff = false;
		// Only the splash's setup runs here; the settings screen after it is built without an
		// intent.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The expected states mirror the clicks: auto-connect off, the feedback switch off (the
		// vibrator row), exit-closes-Bluetooth on.
		assertFalse(((Switch) again.findViewById(R.id.switch_autoconn)).isChecked());
		assertFalse(((Switch) again.findViewById(R.id.switch_remotefeedback)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.switch_exitclosebt)).isChecked());
	}
}
