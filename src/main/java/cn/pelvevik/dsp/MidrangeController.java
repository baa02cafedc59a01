package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

/**
 * Midrange and tweeter parameters on voice 3.
 */
public final class MidrangeController extends DspBase {
	private ParamBlock state = null;

	public MidrangeController(BluetoothLink pBTL, ParamBlock s) {
		super(pBTL);
		state = s;
	}

	public final void setMidGain(int level) {
		state.paramMidGain = level;
		sendFloats(3, 15, new float[] { level / 100f });
		// As on the sub, every gain change also resets the clip to 99 and sends 0.99 twice, here
		// to param 26.
		state.paramMidClip = 99;
		sendFloats(3, 26, new float[] { 0.99f, 0.99f }); 		
	}

	public final int getMidGain() {
		return state.paramMidGain;
	}

	public final void setMidFreq(float freq) {
		state.paramMidFreq = freq;
		// Not halved or clamped, unlike the other frequency setters: 250 is sent as 2.5. The reply
		// on 0x18 is read back as 250.
		freq /= 100f;
		sendFloats(3, 0x18, new float[] { freq });
		sendFloats(3, 0x19, new float[] { freq });
	}
	public final void setFilterPair(float freq) {
		// Clamp to 3, then halve. Both fields get the half, so getFilterSum returns the value set:
		// 10 gives 5 + 5.
		freq = (freq < 3) ? 3f : freq;
		freq /= 2;
		state.paramFilterPair17 = freq;
		state.paramFilterPair16 = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(3, 16, msgOut1);
		sendPayload(3, 17, msgOut1);
	}

	public final void readValues() {
		// Reads params 0x0F through 0x13 of voice 3, one value each.
		readParam(3, 0x0F, 1);
		readParam(3, 0x10, 1);
		readParam(3, 0x11, 1);
		readParam(3, 0x12, 1);
		readParam(3, 0x13, 1);
	}

	/**
	 * @return the sum of both filter pair values
	 */
	public final float getFilterSum() {
		return state.paramFilterPair16 + state.paramFilterPair17;
	}

	/**
	 * @param freq
	 *            the tweeterFreq to set
	 */
	public final void setTweeterFreq(float freq) {
		// Same halving as setFilterPair, sent to params 0x16 and 0x17.
		freq = (freq < 3) ? 3 : freq;
		freq /= 2;
		state.paramTweeterFreq23 = freq;
		state.paramTweeterFreq22 = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(3, 0x16, msgOut1);
		sendPayload(3, 0x17, msgOut1);
	}

	/**
	 * @return the tweeterGain
	 */
	public final float getTweeterGain() {
		return state.paramTweeterGain;
	}

	/**
	 * @param tweeterGain
	 *            the tweeterGain to set
	 */
	public final void setTweeterGain(float tweeterGain) {
		state.paramTweeterGain = tweeterGain;
		// The stored value stays in percent. Both 0x12 and 0x13 get the fraction, e.g. 40 sends
		// 0.4.
		tweeterGain /= 100f;
		sendFloats(3, 0x12, new float[] { (tweeterGain) });
		sendFloats(3, 0x13, new float[] { (tweeterGain) });
	}

	/**
	 * @param tweeterDelay
	 *            the tweeterDelay to set
	 */
	public final void setTweeterDelay(int tweeterDelay) {
		state.paramTweeterDelay = tweeterDelay;
		sendFloats(3, 0x15, new float[] { tweeterDelay / 100f });
	}


	public final void parseReply(byte[] msg)
	{
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		// Id 24 stores a percent into paramMidFreq, matching setMidFreq's divide by 100. The
		// halved pairs 16, 17, 22 and 23 are stored as the plain float.
		switch (msg[4]) {
		case 15: // 0x0F:
			state.paramMidGain = percentAsInt;
			break;
		case 16: // 0x10:
			state.paramFilterPair16 = Util.getFloat(floatBuf);
			break;
		case 17: // 0x11:
			state.paramFilterPair17 = Util.getFloat(floatBuf);
			break;
		case 18: // 0x12:
			state.paramTweeterGain = percentAsInt;
			break;
		case 20: // 0x14:
			state.paramMidSetting20 = msg[9];
			break;
		case 21: // 0x15:
			state.paramTweeterDelay = percentAsInt;
			break;
		case 22: // 0x16:
			state.paramTweeterFreq22 = Util.getFloat(floatBuf);
			break;
		case 23: // 0x17:
			state.paramTweeterFreq23 = Util.getFloat(floatBuf);
			break;
		case 24: // 0x18:
			state.paramMidFreq = percentAsInt;
			break;
		case 26: // 0x1A:
			state.paramMidClip = percentAsInt;
			break;
		case 27: // 0x1B:
			state.paramMidOff27 = (percentAsInt == 0) ? 1 : 0;
			break;
		case 14: // 0x0E:
			state.paramMidSetting14 = msg[9];
			break;
		}
	}

}
