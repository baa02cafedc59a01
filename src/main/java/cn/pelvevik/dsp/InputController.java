package cn.pelvevik.dsp;

import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class InputController extends DspBase {
	public boolean enabled;
	public int auxLevel;
	public int volume = 0;
	/** Current mode 0-3 (TV, film, karaoke, music); the box reports it with code 127. */
	public int mode = 0;

	public InputController(BluetoothLink link) {
		super(link);
	}

	public final void reset() {
		// A reset is the one-byte frame {0x07}.
		final byte[] msgOut = { 0x07 };
		sendFrame(msgOut);
	}

	/** Asks the box for its mode: the one-byte frame {127}, answered with code 127. */
	public final void update() {
		sendFrame(new byte[] { 127 });
	}

	/** Tells the box the mode: {127, mode}; the box stores it and answers with code 127. */
	public final void applyMode(int m) {
		mode = m;
		sendFrame(new byte[] { 127, (byte) m });
	}

	public final void setLabel(String label) {
		return;
	}

	public final int getVolume() {
		return volume;
	}

	public final void setVolume(int v) {
		// The field keeps the full int, but only its low byte is sent: 256 is stored as 256 and
		// sent as 0.
		volume = v;
		final byte[] vol = new byte[1];
		vol[0] = (byte) v;
		final byte[] cmd = { 0x05 };
		final byte[] bytes = new byte[cmd.length + vol.length];
		System.arraycopy(cmd, 0, bytes, 0, cmd.length);
		System.arraycopy(vol, 0, bytes, cmd.length, vol.length);
		sendFrame(bytes);
	}

	public final void setCaption(String caption) {
		return;
	}

	public final void setAlias(String alias) {
		return;
	}
}
