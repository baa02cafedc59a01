/*
 * Drives the app's exit paths against a fresh Host per test, with Bluetooth on, the box paired and
 * the main screen open. tearDown closes the link so late events cannot reach the next test.
 * backAndAnswer plays the whole exit dialog round trip: the back press, the dialog activity built
 * from the requested intent, a button click, and the result handed back to the main screen. The
 * tests vary the answer and AppSettings.exitBtOff, and one separately destroys a service to check
 * that the link and its thread end.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.pelvevik.k8.dialog.ExitActivity;
import cn.pelvevik.k8.service.DeviceController;
import cn.pelvevik.k8.service.KBTService;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.openMain();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Presses back on the main screen and answers the exit dialog with the button given. */
	private void backAndAnswer(int button) {
		host.main.onBackPressed();
		ShadowActivity.IntentForResult ask = shadowOf(host.main).getNextStartedActivityForResult();
		assertEquals(ExitActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(6, ask.requestCode);
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, ask.intent).setup().get();
		exit.findViewById(button).performClick();
		assertTrue(exit.isFinishing());
		// Robolectric does not pass results between activities by itself, so the dialog's result
		// code and intent are delivered to the main screen here, and idle runs whatever that
		// posts.
		shadowOf(host.main).receiveResult(ask.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
		Host.idle();
	}

	@Test
	public void yesFinishesAndTurnsBluetoothOffWhenSet() {
		backAndAnswer(R.id.no);
		assertFalse(host.main.isFinishing());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// This is a static setting, changed before the second answer so that yes also turns the
		// adapter off.
		AppSettings.exitBtOff = true;
		backAndAnswer(R.id.yes);
		assertTrue(host.main.isFinishing());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void yesAsksTheUserToTurnBluetoothOffWhenNotSet() {
		AppSettings.exitBtOff = false;
		backAndAnswer(R.id.yes);
		assertTrue(host.main.isFinishing());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(host.main.getString(R.string.pleaseclosebt), ShadowToast.getTextOfLatestToast());
	}

	/** Once the app has gone, its service ends: the link to the box closes and the comm thread quits. */
	@Test
	public void destroyedServiceClosesTheLinkAndQuitsItsThread() {
		ServiceController<KBTService> service = Robolectric.buildService(KBTService.class).create();
		DeviceController controller = service.get().getController();
		controller.bluetooth.connect(host.device, true);
		assertTrue(Host.await(controller.bluetooth::isConnected, 5000));
		// The count is taken once connected, so destroying the service must remove exactly that
		// one thread.
		long threads = commThreads();
		service.destroy();
		assertTrue(Host.await(() -> !controller.bluetooth.isConnected() && commThreads() == threads - 1, 5000));
	}

	private static long commThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("myHanler")).count();
	}
}
