package cn.pelvevik.k8.bluetooth;

import android.util.Log;

/**
 * Base of the senders (DspBase, CommandSender): builds the frames the box reads and writes them
 * on the link. A frame is [0x55, L, Cmd, Para..., Ck] with L = Para.length + 2 and
 * Ck = calculate(frame, 1, L) & 0xff, the low byte of the sum from L up to the last Para byte;
 * DeviceController.parseRxBuffer checks received frames by the same rule.
 */
public class Checksum {
	/** Log tag of the sender: its class name. */
	protected final String tag = getClass().getSimpleName();
	private final BluetoothLink link;

	public Checksum(BluetoothLink link) {
		this.link = link;
	}

	/** Sum of len bytes (unsigned) from offset; the frame checksum is its low byte. */
	public static int calculate(byte[] buf, int offset, int len) {
		int sum = 0;
		for (int i = offset; i < offset + len; i++) {
			sum += buf[i] & 0xff;
		}
		return sum;
	}

	/**
	 * Z-Wave serial API checksum of len bytes from offset (length, type and data of an inner
	 * Z-Wave frame): 0xFF XOR each byte.
	 */
	protected static byte checksum(byte[] buf, int offset, int len) {
		int ck = 0xff;
		for (int i = offset; i < offset + len; i++) {
			ck ^= buf[i];
		}
		return (byte) ck;
	}

	/** Frames cmd with its parameters and writes the frame on the link. */
	protected final void send(int cmd, byte[] para) {
		int len = para.length + 2;
		if (len > 0xff) {
			Log.e(tag, "frame too long: " + para.length + " parameter bytes");
			return;
		}
		byte[] frame = new byte[len + 2];
		frame[0] = 0x55;
		frame[1] = (byte) len;
		frame[2] = (byte) cmd;
		System.arraycopy(para, 0, frame, 3, para.length);
		frame[len + 1] = (byte) (calculate(frame, 1, len) & 0xff);
		link.write(frame);
	}

	/** Same as send; the DSP senders call it by this name. */
	protected final void sendCommand(int cmd, byte[] para) {
		send(cmd, para);
	}

	/** Decodes a reply packet meant for this sender; senders that read replies override it. */
	public void parsePacket(byte[] buf) {
	}

	/** Ends the link the frames go out on. */
	public void close() {
		link.close();
	}
}
