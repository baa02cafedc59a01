package cn.pelvevik.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import box.ControlBox;
import cn.pelvevik.k8.bluetooth.DeviceListActivity;
import cn.pelvevik.k8.service.KBTService;

/**
 * The host's part, for the tests and the start: Bluetooth on with the box paired, KBTService bound
 * the way the system binds it, and the box stand-in on the socket the app opens.
 */
public final class Host {
	public static final String BOX_ADDRESS = "00:11:22:33:44:55";

	public final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	public final BluetoothDevice device;
	public final ControlBox box;
	public ControlCenterActivity main;
	private final BluetoothSocket socket;

	public Host() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(BOX_ADDRESS);
		shadowOf(device).setName("K8");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		// Robolectric gives every RFCOMM connect the same socket: the box sits on its streams.
		socket = device.createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		ShadowBluetoothSocket shadow = shadowOf(socket);
		box = new ControlBox(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
		box.start();

		KBTService service = Robolectric.setupService(KBTService.class);
		Intent bind = new Intent("cn.pelvevik.k8.service.KBTService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, KBTService.class), service.onBind(bind));
	}

	/** Opens the main screen without the help mask or auto-connect, in manager mode. */
	public ControlCenterActivity openMain() {
		AppSettings.maskHelp = false;
		AppSettings.autoConnect = false;
		AppSettings.managerMode = true;
		ActivityController<ControlCenterActivity> c = Robolectric.buildActivity(ControlCenterActivity.class).setup();
		main = c.get();
		idle();
		return main;
	}

	/** Connects through the app's own device list, as a user picks the box, and waits for the sync. */
	public void connect() {
		main.openBluetooth(false);
		pickBox();
	}

	/** Picks the box in the device list the main screen opened last, and waits for the sync. */
	public void pickBox() {
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		android.widget.ListView lv = findFirst(list.getWindow().getDecorView(), android.widget.ListView.class);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(main).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		await(() -> "已连接！".equals(main.bluetoothText.getText().toString()), 5000);
		// the sync ends with the service's broadcast Msg 4, after the tables and config were read
		await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("Msg", 0) == 4), 10000);
	}

	/** Writes the box's memory as the app does (frame 0x83), before the app connects. */
	public void writeBoxMemory(int addr, byte... data) throws java.io.IOException {
		byte[] f = new byte[data.length + 7];
		f[0] = 0x55;
		f[1] = (byte) (data.length + 5);
		f[2] = (byte) 0x83;
		f[3] = (byte) (addr >> 8);
		f[4] = (byte) addr;
		f[5] = (byte) data.length;
		System.arraycopy(data, 0, f, 6, data.length);
		for (int i = 1; i < f.length - 1; i++)
			f[f.length - 1] += f[i];
		socket.getOutputStream().write(f);
	}

	/** Bytes that are no frame (line noise, the tail of a lost frame) reach the app. */
	public void lineNoise(byte... bytes) throws java.io.IOException {
		shadowOf(socket).getInputStreamFeeder().write(bytes);
	}

	/** The box goes away: it stops and its end of the link closes. */
	public void dropLink() throws java.io.IOException {
		box.stop();
		shadowOf(socket).getInputStreamFeeder().close();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper while the app's threads and the box work, until cond holds. */
	public static boolean await(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean())
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return cond.getAsBoolean();
	}

	public static <T extends View> T findFirst(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = findFirst(g.getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The texts of the visible views, in order. */
	public static String screenText(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	public void close() {
		box.stop();
		// The app's link ends within this test too: a late "disconnected" from its threads would
		// reach the next test's screens.
		if (app.controller != null && app.controller.bluetooth.service.getState() != 0) {
			int toasts = ShadowToast.shownToastCount();
			app.controller.bluetooth.close();
			await(() -> ShadowToast.shownToastCount() > toasts, 5000);
		}
	}
}
