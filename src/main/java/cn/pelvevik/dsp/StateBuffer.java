package cn.pelvevik.dsp;

import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class StateBuffer extends DspBase {
	public byte[] header = new byte[7];
	public byte[] settings = new byte[13];
	private byte[] backup = new byte[13];
	private boolean dirty = false;
	public StateBuffer(BluetoothLink pBTL) {
		super(pBTL);
		// Bytes 3 and 4 start at 99; the rest start at 0.
		settings[3] = 99;
		settings[4] = 99;
	}
	public final void exchangeBuffers(byte[] buff) {
			// buff must hold at least 13 bytes, or arraycopy throws IndexOutOfBoundsException.
			// The current settings go to buff and buff's bytes become the settings, through backup.
			System.arraycopy(settings,0,backup,0,settings.length);
			System.arraycopy(buff, 0, settings, 0, settings.length);
			System.arraycopy(backup, 0, buff, 0, settings.length);
			settings[9] = 0;
			settings[10] = 0;
			settings[11] = 0;
			System.arraycopy(settings, 0, backup, 0, settings.length);
	}
}
