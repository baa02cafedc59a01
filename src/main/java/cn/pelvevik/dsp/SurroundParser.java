/*
 * Parses surround param replies into the ParamBlock given at construction, choosing the field by
 * the id in byte 4. It sends nothing and ignores ids it does not list.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class SurroundParser  extends DspBase 
{
	private ParamBlock state = null;
	
	public SurroundParser(BluetoothLink link,ParamBlock s) {
		super(link);
		state = s;
	}
	/**
	 * The reply needs at least 10 bytes. Percent ids keep the float at 6 to 9 times 100,
	 * truncated; setting ids keep byte 9.
	 */
	public final void parseReply(byte[] msg) {
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		case 18: state.paramSurroundSetting18 = msg[9]; break;
		case 20: state.paramSurroundSetting20 = msg[9]; break;
		// Ids 21 and 22 keep the float as read, without scaling.
		case 22: state.paramSurroundValue22 = Util.getFloat(floatBuf); break;
		case 21: state.paramSurroundValue21 = Util.getFloat(floatBuf); break;
		case 23: state.paramSurroundSetting23 = msg[9]; break;
		case 24: state.paramSurroundSetting24 = msg[9]; break;
		case 17: state.paramSurroundPercent17 = percentAsInt; break;
		case 14: state.paramSurroundPercent14 = percentAsInt; break;
		case 15: state.paramSurroundPercent15 = percentAsInt; break;
		case 16: state.paramSurroundPercent16 = percentAsInt; break;
		// Four floats at offsets 6, 14, 26 and 30, so this reply must be at least 34 bytes.
		case 19:
			floatBuf = new byte[4];
			System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
			state.paramSurroundBlock6 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 14, floatBuf, 0, floatBuf.length);
			state.paramSurroundBlock14 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 26, floatBuf, 0, floatBuf.length);
			state.paramSurroundBlock26 = Util.getFloat(floatBuf);
			System.arraycopy(msg, 30, floatBuf, 0, floatBuf.length);
			state.paramSurroundBlock30 = Util.getFloat(floatBuf);
			break;
		// Ids 25 and 26 give 1 for any nonzero percent; id 27 inverts that, giving 1 only for 0.
		case 25: state.paramSurroundOn25 = percentAsInt != 0 ? 1 : 0; break; // 0x19:
		case 26: state.paramSurroundOn26 = percentAsInt != 0 ? 1 : 0; break; // 0x1A:
		case 27: state.paramSurroundOff27 = percentAsInt != 0 ? 0 : 1; break; // 0x1B:
		case 30: state.paramSurroundPercent30 = percentAsInt; break;                         // 0x1E:
		}
	}
}
