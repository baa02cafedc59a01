package cn.pelvevik.k8.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

/**
 * The app's side of the link to the box: every frame the senders (Checksum and its subclasses)
 * build goes out through write, over the service DeviceController sets. It also times the replies
 * the box owes: receiveTimer for DSP (0x81) requests, reset by CommandDispatcher on each 0x81
 * reply; responseTimer for memory writes and reads (0x83/0x84), cancelled by ZwaveController on
 * their replies. A timer that runs out only logs.
 */
public final class BluetoothLink {
	private static final String TAG = "KControlCenter";
	/** The callers wait 2 s at most for a memory reply (ZwaveController.syncAll). */
	private static final long REPLY_TIMEOUT_MS = 2000;

	public BluetoothService service = null;
	/** Runs from a 0x81 (DSP) write until a 0x81 reply comes in. */
	public final Watchdog receiveTimer = new Watchdog("0x81");
	/** Runs from a 0x83/0x84 (memory write/read) request until its reply comes in. */
	public final Watchdog responseTimer = new Watchdog("0x83/0x84");

	/** The comm thread's handler: the timers run there. */
	private final Handler handler;

	public BluetoothLink(Handler handler) {
		this.handler = handler;
	}

	/**
	 * True when the box can be read: the link is open. DeviceController.connect reads the DSP
	 * values only then, and marks them read.
	 */
	public boolean isAvailable() {
		return isConnected();
	}

	/** True while the service holds an open link (state 3). */
	public boolean isConnected() {
		return service != null && service.getState() == 3;
	}

	public void connect(BluetoothDevice device, boolean secure) {
		if (service == null) {
			Log.e(TAG, "connect: no Bluetooth service");
			return;
		}
		service.connect(device, secure);
	}

	/**
	 * Sends one frame [0x55, L, Cmd, Para..., Ck]. Without a link the frame is dropped. The reply
	 * timer for Cmd is armed before the write, so a quick reply cannot come before it.
	 */
	public void write(byte[] frame) {
		if (!isConnected()) {
			Log.v(TAG, "not connected, frame dropped");
			return;
		}
		Watchdog timer = null;
		int cmd = frame.length > 2 ? frame[2] & 0xff : -1;
		if (cmd == 0x81)
			timer = receiveTimer;
		else if (cmd == 0x83 || cmd == 0x84)
			timer = responseTimer;
		if (timer != null)
			timer.start();
		if (!service.write(frame) && timer != null)
			timer.cancel();
	}

	/** Ends the link: the timers stop and the service drops the connection. */
	public void close() {
		receiveTimer.cancel();
		responseTimer.cancel();
		if (service != null)
			service.stop();
	}

	/** Counts down REPLY_TIMEOUT_MS on the comm thread; if no reply stops it, it logs. */
	public final class Watchdog {
		private final String request;
		private final Runnable expiry = new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "no reply to " + request + " within " + REPLY_TIMEOUT_MS + " ms");
			}
		};

		Watchdog(String request) {
			this.request = request;
		}

		/** (Re)starts the countdown. */
		void start() {
			if (handler == null)
				return;
			handler.removeCallbacks(expiry);
			handler.postDelayed(expiry, REPLY_TIMEOUT_MS);
		}

		/** A reply came in: the countdown stops. */
		public void reset() {
			cancel();
		}

		/** Stops the countdown. */
		public void cancel() {
			if (handler != null)
				handler.removeCallbacks(expiry);
		}
	}
}
