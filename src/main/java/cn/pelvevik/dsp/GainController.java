/*
 * Sends and reads the left and right gains of voice 1, and parses replies for many voice-1 params
 * into the ParamBlock given at construction. Each setter stores the percent first, then sends it
 * as a fraction to two param ids. readValues reads one value from each of 0x1E and 0x20, waiting
 * on each reply in turn. parseReply fills the block by the id in byte 4.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import android.util.Log;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class GainController extends DspBase {
	private ParamBlock state = null;

	public GainController(BluetoothLink pBTL,ParamBlock s) 
	{
		super(pBTL);
		state = s;
	}
	
	/**
	 * Reads params 0x1E and 0x20, the same params that setLeftGain and setRightGain send floats
	 * to.
	 */
	public final void readValues() {
		readParam(1, 0x1E, 1);
		readParam(1, 0x20, 1);
	}
	
	public final int getLeftGain() {
		return state.paramLeftGain;
	}
	
	public final void setLeftGain(int left) {
		state.paramLeftGain = left;
		float actualF = left / 100f;
		// The same fraction goes to 0x1E and 0x2B, e.g. 75 sends 0.75 to both. parseReply maps
		// both ids back to paramLeftGain.
		sendFloats(1, 0x1E, new float[]{actualF});
		sendFloats(1, 0x2B, new float[]{actualF});
	}
	
	public final int getRightGain() {
		return state.paramRightGain;
	}
	
	/**
	 * Sends the fraction to 0x20 and 0x2C; parseReply maps only 0x20 back to paramRightGain.
	 */
	public final void setRightGain(int right) 
	{
		state.paramRightGain = right;
		float actualF = right / 100f;
		sendFloats(1, 0x20, new float[]{actualF} );
		sendFloats(1, 0x2C, new float[]{actualF} );
	}

	/**
	 * msg must hold at least 10 bytes. Bytes 6 to 9 give the float and byte 9 alone gives the
	 * settings. percentAsInt truncates toward zero, e.g. 0.759 gives 75.
	 */
	public final void parseReply(byte[] msg)
	{
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		// Ids 0x28 and 0x35 both set paramGainFreq38 to 1 when their byte is 1, so whichever of
		// these or 0x26 arrives last decides it.
		case 40: 
			state.paramGainSetting40 = msg[9];
			if (msg[9] == 1){
				state.paramGainFreq38 = 1;
			}
			break; // 0x28
		case 53: 
			state.paramGainSetting53 = msg[9];
			if (msg[9] == 1){
				state.paramGainFreq38 = 1;
			}
			break; // 0x35
		case 30: 
			state.paramLeftGain = percentAsInt;
			Log.v(TAG, Integer.toString(percentAsInt));
			Log.v(TAG, Integer.toString(state.paramLeftGain));
			break; // 0x1E
		case 60: state.paramGainScaled60 = (int) (10000 * Util.round(Util.getFloat(floatBuf), 5)); break; // 0x3C
		case 61: state.paramGainScaled61 = (int) (10000 * Util.round(Util.getFloat(floatBuf), 5)); break; // 0x3D
		case 62: state.paramGainScaled62 = (int) (10000 * Util.round(Util.getFloat(floatBuf), 5)); break; // 0x3E
		case 63: state.paramGainScaled63 = (int) (10000 * Util.round(Util.getFloat(floatBuf), 5)); break; // 0x3F
		case 64: state.paramGainScaled64 = (int) (100000 * Util.round(Util.getFloat(floatBuf), 6)); break; // 0x40
		case 65: state.paramGainScaled65 = (int) ((10000000) * Util.round(Util.getFloat(floatBuf), 8)); break; // 0x41
		case 32: state.paramRightGain = percentAsInt; break; // 0x20
		case 43: 
			state.paramLeftGain = percentAsInt; 
			break; // 0x2B
		// Ids 0x21 to 0x24 share one flag, which is 1 only for a percent of exactly 100; the last
		// of them parsed wins.
		case 33: state.paramGainFullScale = percentAsInt == 100 ? 1 : 0; break; // 0x21
		case 34: state.paramGainFullScale = percentAsInt == 100 ? 1 : 0; break; // 0x22
		case 35: state.paramGainFullScale = percentAsInt == 100 ? 1 : 0; break; // 0x23
		case 36: state.paramGainFullScale = percentAsInt == 100 ? 1 : 0; break; // 0x24
		case 37: 
			state.paramGainSetting37 = msg[9]; 
			break; // 0x25
		// The float times 48000 over 2π, rounded by adding 0.5: 0.5 gives 3819.7 + 0.5, stored as
		// 3820.
		case 38: 
			float freq = Util.getFloat(floatBuf);
			state.paramGainFreq38 = (int) ((freq * 48000f / (2 * Math.PI)) + 0.5);
			break; // 0x26
		// 1 when the value truncates to a percent of 0; shared with 0x37.
		case 42: state.paramGainOff = percentAsInt == 0 ? 1 : 0; break; // 0x2A
		case 50: state.paramGainSetting50 = msg[9]; break; // 0x32
		case 51: 
			float freq1 = Util.getFloat(floatBuf);
			state.paramGainFreq51 = (int) ((freq1 * 48000f / (2 * Math.PI)) + 0.5);
			break; // 0x33
		case 55: state.paramGainOff = percentAsInt == 0 ? 1 : 0; break; // 0x37
		case 56: state.paramGainPercent56 = percentAsInt; break; // 0x38
		case 57: state.paramGainPercent57 = percentAsInt; break; // 0x39
		case 58: state.paramGainPercent58 = percentAsInt; break; // 0x3A
		case 59: state.paramGainPercent59 = percentAsInt; break; // 0x3B
		}
	}
}
