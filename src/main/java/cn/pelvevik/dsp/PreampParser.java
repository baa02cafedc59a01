/*
 * Parses replies for preamp params into the ParamBlock given at construction, picking the field by
 * the id in byte 4. It sends nothing itself, and ids it does not list leave the block unchanged.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class PreampParser extends DspBase {
	private ParamBlock state = null;

	public PreampParser(BluetoothLink link, ParamBlock s) {
		super(link);
		state = s;
	}

	/**
	 * Percent ids store the float at bytes 6 to 9 times 100, truncated; setting ids take byte 9
	 * alone.
	 */
	public final void parseReply(byte[] msg) {
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		case 12:
			state.paramPreampPercent12 = percentAsInt;
			break;
		case 13:
			state.paramPreampPercent13 = percentAsInt;
			break;
		case 14:
			state.paramPreampPercent14 = percentAsInt;
			break;
		case 15:
			state.paramPreampPercent15 = percentAsInt;
			break;
		case 16:
			state.paramPreampSetting16 = msg[9];
			break;
		case 18:
			state.paramPreampSetting18 = msg[9];
			break;
		// Reads four floats at offsets 6, 14, 26 and 30, so this reply needs at least 34 bytes.
		case 17:
			floatBuf = new byte[4];
			System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
			state.paramPreampBlock6 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 14, floatBuf, 0, floatBuf.length);
			state.paramPreampBlock14 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 26, floatBuf, 0, floatBuf.length);
			state.paramPreampBlock26 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 30, floatBuf, 0, floatBuf.length);
			state.paramPreampBlock30 = Util.getFloat(floatBuf);
			break;
		case 19:
			state.paramPreampValue19 = Util.getFloat(floatBuf);
			break;
		case 20:
			state.paramPreampSetting20 = msg[9];
			break;
		case 21:
			state.paramPreampOn21 = percentAsInt != 0 ? 1 : 0;
			break;
		// Inverted: 1 only when the percent truncates to 0, unlike id 21.
		case 22:
			state.paramPreampOff22 = percentAsInt != 0 ? 0 : 1;
			break;
		}
	}

}
