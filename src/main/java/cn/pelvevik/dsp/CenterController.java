/*
 * Sends and reads the center gain, param 0x0F of voice 4, keeping it in the ParamBlock given at
 * construction. getCenterGain returns whatever setCenterGain or the last 0x0F reply stored there.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class CenterController extends DspBase 
{
	private ParamBlock state = null;

	public CenterController(BluetoothLink pBTL,ParamBlock s) {	
		super(pBTL);
		state = s;
	}

	public final void setCenterGain(int level) {
		state.paramCenterGain = level;
		float actualLevel = level / 100f;
		// Level 80 sends 0.8 twice, matching the two values readValues asks for.
		sendFloats(4, 0x0F, actualLevel, actualLevel);
	}

	public final void readValues() {
		readParam(4, 15, 2);// 0x0F
	}

	public final int getCenterGain() {
		return state.paramCenterGain;
	}

	public final void parseReply(byte[] msg)
	{
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		// Bytes 6 to 9 hold the value, so msg needs at least 10 bytes; the percent truncates
		// toward zero.
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		case 15: state.paramCenterGain = percentAsInt; break; // 0x0F
		case 16: state.paramCenterOff16 = percentAsInt == 0 ? 1 : 0; break; // 0x10
		case 17: state.paramCenterSetting17 = msg[9]; break; // 0x11
		// A byte of 7 stores 2.
		case 20: state.paramCenterSetting20 = msg[9] - 5; break; // 0x14
		case 21: state.paramCenterScaled21 = (int) (10000 * Util.round(Util.getFloat(floatBuf), 5)); break; // 0x15
		case 22: state.paramCenterScaled22 = (int) (100000 * Util.round(Util.getFloat(floatBuf), 6)); break; // 0x16
		case 23: state.paramCenterScaled23 = (int) ((10000000) * Util.round(Util.getFloat(floatBuf), 8)); break; // 0x17
		}
	}
}
