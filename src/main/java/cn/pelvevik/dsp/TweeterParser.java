/*
 * Parses tweeter param replies into the ParamBlock given at construction, choosing a field by the
 * id in byte 4. It sends nothing, and ids outside its cases leave the block as it was.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class TweeterParser extends DspBase 
{
	private ParamBlock state = null;
	public TweeterParser(BluetoothLink link,ParamBlock s) {
		super(link);
		state = s;
	}
	/**
	 * At least 10 bytes are needed. Percent ids truncate the float at 6 to 9 times 100, e.g. 0.42
	 * gives 42; setting ids keep byte 9.
	 */
	public final void parseReply(byte[] msg) {
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		case 28: state.paramTweeterPercent28 = percentAsInt;
			break;
		case 29: state.paramTweeterPercent29 = percentAsInt;
			break;
		case 30: state.paramTweeterPercent30 = percentAsInt;
			break;
		case 31: state.paramTweeterPercent31 = percentAsInt;
			break;
		case 32: state.paramTweeterSetting32 = msg[9];
			break;
		case 34: state.paramTweeterSetting34 = msg[9];
			break;
		case 37: state.paramTweeterSetting37 = msg[9];
			break;
		case 38: state.paramTweeterSetting38 = msg[9];
			break;
		// Reads four floats from offsets 6, 14, 26 and 30, so this reply must hold at least 34
		// bytes.
		case 33: floatBuf = new byte[4];
			System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
			state.paramTweeterBlock6 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 14, floatBuf, 0, floatBuf.length);
			state.paramTweeterBlock14 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 26, floatBuf, 0, floatBuf.length);
			state.paramTweeterBlock26 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 30, floatBuf, 0, floatBuf.length);
			state.paramTweeterBlock30 = Util.getFloat(floatBuf);
			break;
		case 35:
			// Ids 35 and 36 store the float unscaled.
			state.paramTweeterValue35 = Util.getFloat(floatBuf);
			break;
		case 36:
			state.paramTweeterValue36 = Util.getFloat(floatBuf);
			break;
		// Ids 39 and 40 are 1 for any nonzero percent, while id 41 is 1 only when the percent is
		// 0.
		case 40:
			state.paramTweeterOn40 = percentAsInt != 0 ? 1 : 0;
			break;
		case 39:
			state.paramTweeterOn39 = percentAsInt != 0 ? 1 : 0;
			break;
		case 41:
			state.paramTweeterOff41 = percentAsInt != 0 ? 0 : 1;
			break;
		case 44:
			state.paramTweeterPercent44 = percentAsInt;
			break;
		}
	}

}
