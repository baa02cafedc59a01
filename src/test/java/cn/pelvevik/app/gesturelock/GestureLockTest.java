package cn.pelvevik.app.gesturelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.ControlCenterActivity;
import cn.pelvevik.control.Host;
import cn.pelvevik.control.R;

/** The gesture lock sets, checks and resets the manager password; manager mode on and off. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		AppSettings.password = "";
		AppSettings.managerMode = true;
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Draws a pattern through the given dots (0-8, row by row), then waits for the view's reset. */
	private static void draw(GestureActivity g, int... dots) {
		GestureLockView v = g.lockView;
		if (v.dots == null) {
			v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
			v.layout(0, 0, 600, 600);
		}
		int r = v.getWidth() / 6;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= dots.length; i++) {
			int d = dots[Math.min(i, dots.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, r + 2 * r * (d % 3), r + 2 * r * (d / 3), 0));
		}
	}

	private static void awaitReset(GestureActivity g) {
		assertTrue(Host.await(() -> g.lockView.touching, 3000));
	}

	private GestureActivity openFromMenu() {
		host.main.findViewById(R.id.left_frame).findViewWithTag("0").performClick();
		Intent open = shadowOf(host.main).getNextStartedActivity();
		assertFalse(open.getBooleanExtra("bChangePs", true));
		return Robolectric.buildActivity(GestureActivity.class, open).setup().get();
	}

	/** The main screen goes to the back and comes to the front again (it is a single task). */
	private void backToMain() {
		Instrumentation in = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(host.main);
		in.callActivityOnResume(host.main);
		Host.idle();
	}

	private static String text(GestureActivity g) {
		return g.passwordTip.getText().toString();
	}

	@Test
	public void setVerifyForgetAndManagerMode() throws Exception {
		host.openMain();
		host.connect();
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, host.app.getPackageManager()
				.getActivityInfo(host.main.getComponentName(), 0).launchMode);

		// No password: the same pattern twice sets it; two different ones are refused.
		GestureActivity g = openFromMenu();
		assertEquals("设置手势密码", g.messageText.getText().toString());
		draw(g, 0, 1, 2, 5);
		assertEquals("请再输入一次", text(g));
		awaitReset(g);
		// A touch that hits no dot (between dots 0 and 4) is no input, and the next drawing is taken.
		int r = g.lockView.getWidth() / 6;
		long t0 = SystemClock.uptimeMillis();
		g.lockView.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 2 * r, 2 * r, 0));
		g.lockView.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 1, MotionEvent.ACTION_UP, 2 * r, 2 * r, 0));
		assertEquals("请再输入一次", text(g));
		awaitReset(g);
		draw(g, 0, 3, 6);
		assertEquals("两次手势密码不同", text(g));
		assertSame(g.shakeAnimation, g.passwordTip.getAnimation());
		awaitReset(g);
		draw(g, 0, 1, 2, 5);
		awaitReset(g);
		draw(g, 0, 1, 2, 5);
		assertTrue(g.isFinishing());
		assertEquals("0125", g.getSharedPreferences("cn.pelvevik.controlcenter", Context.MODE_PRIVATE)
				.getString("mPassword", ""));

		// Item 0 turns manager mode off: the Sockets tab hides add/del, the menu shows the lock.
		host.main.findViewById(R.id.left_frame).findViewWithTag("0").performClick();
		assertFalse(AppSettings.managerMode);
		assertEquals("已退出管理模式!", ShadowToast.getTextOfLatestToast());
		assertEquals(ControlCenterActivity.class.getName(),
				shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
		backToMain();
		View adddel = host.main.findViewById(R.id.adddel);
		assertEquals(View.GONE, adddel.getVisibility());

		// With the password: a wrong pattern shakes the tip, the right one turns manager mode on.
		g = openFromMenu();
		assertEquals("验证手势密码", g.messageText.getText().toString());
		draw(g, 0, 4, 8);
		assertEquals("密码错误！", text(g));
		assertSame(g.shakeAnimation, g.passwordTip.getAnimation());
		assertFalse(AppSettings.managerMode);
		awaitReset(g);
		draw(g, 0, 1, 2, 5);
		assertTrue(g.isFinishing());
		assertTrue(AppSettings.managerMode);
		backToMain();
		assertEquals(View.VISIBLE, adddel.getVisibility());
		assertEquals("管理模式：开", ((TextView) host.main.findViewById(R.id.tv_admin)).getText().toString());
		ImageView admin = (ImageView) host.main.findViewById(R.id.img_admin);
		assertEquals(R.drawable.leftfragment_admin, shadowOf(admin.getDrawable()).getCreatedFromResId());

		// Change mode (from the settings): the old pattern, then the new one twice.
		g = Robolectric.buildActivity(GestureActivity.class, new Intent(host.app, GestureActivity.class)
				.putExtra("bChangePs", true)).setup().get();
		draw(g, 0, 1, 2, 5);
		Host.idle();
		assertEquals("设置手势密码", g.messageText.getText().toString());
		for (int i = 0; i < 2; i++) {
			awaitReset(g);
			draw(g, 6, 7, 8);
		}
		assertTrue(g.isFinishing());
		assertEquals("678", AppSettings.password);

		// Holding "forget" for 5 s goes back to setting a new password; exit closes the screen.
		AppSettings.managerMode = false;
		g = openFromMenu();
		long t = SystemClock.uptimeMillis();
		g.forgetText.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		GestureActivity held = g;
		assertTrue(Host.await(() -> "设置手势密码".equals(held.messageText.getText().toString()), 8000));
		assertEquals(View.INVISIBLE, g.forgetText.getVisibility());
		g = openFromMenu();
		g.exitText.performClick();
		assertTrue(g.isFinishing());
		assertFalse(AppSettings.managerMode);
	}
}
