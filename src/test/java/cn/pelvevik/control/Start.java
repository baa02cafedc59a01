/*
 * Runs the app's start-up as one Robolectric test against a ControlBox holding two sockets. The
 * run goes from the splash through the help tour (if the splash chose it), the main screen, the
 * first-run help mask (if requested), the Bluetooth device list and the sync. It prints each
 * screen's text and saves the final main screen as target/start-screen.png. Each branch follows
 * whatever the app actually started, so the same run works on a first start and on later ones.
 */
package cn.pelvevik.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.pelvevik.k8.activity.MaskActivity;
import cn.pelvevik.k8.activity.SplashActivity;
import cn.pelvevik.k8.help.FeatureActivity;

/**
 * The start command (mvn -q test -Dtest=Start): the app as a user runs it, against the box
 * stand-in. Surefire's default run leaves it out. The host only does the system's part (Host);
 * the app goes its own way from the launcher screen.
 */
@RunWith(Start.Runner.class)
public class Start {
	/** Robolectric's native graphics (real drawing, for the screenshot) has no Linux Arm library. */
	static final boolean NATIVE = !(System.getProperty("os.name").startsWith("Linux")
			&& System.getProperty("os.arch").matches("aarch64|arm.*"));

	/**
	 * The graphics mode is set in a static block, which runs before any Runner is constructed and
	 * so before Robolectric reads the property.
	 */
	public static class Runner extends RobolectricTestRunner {
		static {
			// Where native graphics are unavailable the default mode stays, and the
			// blank-screenshot check at the end is waived.
			if (NATIVE)
				System.setProperty("robolectric.graphicsMode", "NATIVE");
		}

		public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
			super(testClass);
		}
	}

	@Test
	public void start() throws Exception {
		// Created before the try so that finally can always close it.
		Host host = new Host();
		host.box.addNode(2, 1, 0, "客厅插座");
		host.box.addNode(3, 1, 0, "投影幕");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("== splash\n" + Host.screenText(splash.getWindow().getDecorView()));
			// Two seconds of main-looper time let the splash animation end and the next screen
			// start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the animation ends
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next.getComponent().getClassName().equals(FeatureActivity.class.getName())) {
				Activity tour = Robolectric.buildActivity(FeatureActivity.class, next).setup().get();
				ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
				System.out.println("== help tour: " + pager.getAdapter().getCount() + " pages");
				// Jumps to the last page without scrolling, so the end button's page is built.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				Host.idle();
				// The pager also keeps neighbouring pages as children, so only the child whose end
				// button is visible gets clicked.
				for (int i = 0; i < pager.getChildCount(); i++) {
					View end = pager.getChildAt(i).findViewById(R.id.btnHelpEnd);
					if (end.getVisibility() == View.VISIBLE)
						end.performClick(); // 开始使用
				}
				next = shadowOf(tour).getNextStartedActivity();
			}
			// Stored in host.main so host.pickBox can act on this screen.
			ControlCenterActivity main = host.main = Robolectric.buildActivity(ControlCenterActivity.class, next).setup().get();
			Host.idle();
			// Peeked first so a start that is not the mask stays queued for the device-list step.
			IntentForResult mask = shadowOf(main).peekNextStartedActivityForResult();
			if (mask != null && mask.requestCode == 4) { // the first-run help mask: a touch closes it
				shadowOf(main).getNextStartedActivityForResult();
				Activity m = Robolectric.buildActivity(MaskActivity.class, mask.intent).setup().get();
				System.out.println("== help mask\n" + Host.screenText(m.getWindow().getDecorView()));
				m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				// The mask's own result code is handed back, as the system would.
				shadowOf(main).receiveResult(mask.intent, shadowOf(m).getResultCode(), null);
				Host.idle();
			}
			host.pickBox(); // the Bluetooth start-up opened the device list
			// Waits up to 20 s for the sync dialog to close.
			Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000); // the sync
			Host.idle();

			View screen = main.getWindow().getDecorView();
			System.out.println("== main screen\n" + Host.screenText(screen));
			System.out.println("Bluetooth: " + main.bluetoothText.getText());
			// The bitmap matches the decor view's laid-out size.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			// The screenshot counts as blank when every pixel equals the top-left one; the loops
			// stop at the first differing pixel.
			boolean blank = true;
			for (int y = 0; y < shot.getHeight() && blank; y++)
				for (int x = 0; x < shot.getWidth() && blank; x++)
					blank = shot.getPixel(x, y) == shot.getPixel(0, 0);
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight()
					+ (blank ? ", blank: no native graphics here)" : ")"));
			// Fails only when native drawing was on and the picture still came out a single
			// colour.
			assertTrue("the screenshot is blank", !blank || !NATIVE);
		} finally {
			host.close();
		}
	}
}
