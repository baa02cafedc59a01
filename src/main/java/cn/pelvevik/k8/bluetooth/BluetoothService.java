package cn.pelvevik.k8.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The RFCOMM serial (SPP) connection to the box. The box is the server, so the app only dials
 * out: a connect thread opens the socket, then a reading ("connected") thread feeds the bytes in.
 * Everything is reported to the handler it is given (the comm thread, see CommThread):
 * what=1 the new state in arg1 (0 none, 2 connecting, 3 connected), sent on each change, so also
 * 0 when a connect fails or the link is lost; what=2 the bytes read (arg1 count, obj a fresh
 * byte[]); what=3 the bytes written (obj); what=4 a Bundle holding "device_name".
 */
public final class BluetoothService {
	private static final String TAG = "KControlCenter";
	/** The serial port profile. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	/**
	 * One read hands at most this many bytes to the comm thread: CommThread copies each chunk into
	 * DeviceController.readBuffer, which holds 256.
	 */
	private static final int READ_CHUNK = 256;

	private final Handler handler;
	private ConnectThread connectThread = null;
	private ConnectedThread connectedThread = null;
	private int state = STATE_NONE;

	public BluetoothService(Handler handler) {
		this.handler = handler;
	}

	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(int newState) {
		if (state == newState)
			return;
		Log.v(TAG, "BluetoothService state " + state + " -> " + newState);
		state = newState;
		handler.obtainMessage(1, newState, -1).sendToTarget();
	}

	/** Puts the service in its idle state: any connection or attempt is dropped. */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/** Drops the current link (if any) and dials the device on the SPP channel. */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		Log.v(TAG, "connect to: " + device.getAddress() + (secure ? " (secure)" : " (insecure)"));
		cancelThreads();
		connectThread = new ConnectThread(device, secure);
		connectThread.start();
		setState(STATE_CONNECTING);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * Writes the bytes on the link. Returns false (and writes nothing) when there is no link.
	 */
	public boolean write(byte[] out) {
		ConnectedThread t;
		synchronized (this) {
			if (state != STATE_CONNECTED)
				return false;
			t = connectedThread;
		}
		return t.write(out);
	}

	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	/** Called by the connect thread once its socket is open. */
	private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
		if (connectThread != from) {
			// cancelled meanwhile
			closeQuietly(socket);
			return;
		}
		connectThread = null;
		ConnectedThread t;
		try {
			t = new ConnectedThread(socket);
		} catch (IOException e) {
			Log.e(TAG, "socket streams unavailable", e);
			closeQuietly(socket);
			setState(STATE_NONE);
			return;
		}
		connectedThread = t;
		t.start();

		String name = null;
		try {
			name = device.getName();
		} catch (SecurityException e) {
			Log.w(TAG, "device name not readable", e);
		}
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", name != null ? name : device.getAddress());
		msg.setData(bundle);
		handler.sendMessage(msg);

		setState(STATE_CONNECTED);
	}

	private synchronized void connectionFailed(ConnectThread from) {
		if (connectThread != from)
			return;
		connectThread = null;
		setState(STATE_NONE);
	}

	private synchronized void connectionLost(ConnectedThread from) {
		if (connectedThread != from)
			return;
		connectedThread = null;
		setState(STATE_NONE);
	}

	private static void closeQuietly(BluetoothSocket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close() of socket failed", e);
		}
	}

	/** Opens the RFCOMM socket to the device; a blocking call, hence its own thread. */
	private final class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private final boolean secure;
		private volatile BluetoothSocket socket = null;
		private volatile boolean cancelled = false;

		ConnectThread(BluetoothDevice device, boolean secure) {
			super("ConnectThread");
			this.device = device;
			this.secure = secure;
		}

		@Override
		public void run() {
			BluetoothSocket s = null;
			try {
				s = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
						: device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
				socket = s;
				if (cancelled)
					throw new IOException("cancelled");
				s.connect();
			} catch (IOException | SecurityException e) {
				Log.e(TAG, "unable to connect to " + device.getAddress(), e);
				closeQuietly(s);
				connectionFailed(this);
				return;
			}
			connected(this, s, device);
		}

		void cancel() {
			cancelled = true;
			closeQuietly(socket);
		}
	}

	/** Reads the link until it fails, handing each chunk to the comm thread. */
	private final class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream in;
		private final OutputStream out;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			super("ConnectedThread");
			this.socket = socket;
			this.in = socket.getInputStream();
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[READ_CHUNK];
			while (true) {
				int n;
				try {
					n = in.read(buffer);
				} catch (IOException e) {
					Log.i(TAG, "link read ended: " + e.getMessage());
					break;
				}
				if (n < 0) {
					Log.i(TAG, "link closed by the remote side");
					break;
				}
				if (n > 0) {
					// a fresh copy: CommThread reads it later on its own thread
					handler.obtainMessage(2, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
				}
			}
			connectionLost(this);
		}

		/** One frame goes out whole, even with several writers. */
		boolean write(byte[] bytes) {
			try {
				synchronized (out) {
					out.write(bytes);
					out.flush();
				}
			} catch (IOException e) {
				Log.e(TAG, "exception during write", e);
				return false;
			}
			handler.obtainMessage(3, -1, -1, bytes.clone()).sendToTarget();
			return true;
		}

		void cancel() {
			closeQuietly(socket);
			// a closed socket ends a blocking read on a device; the interrupt also ends it on
			// streams that ignore close (piped streams)
			interrupt();
		}
	}
}
