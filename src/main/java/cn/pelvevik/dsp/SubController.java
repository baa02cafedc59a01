/*
 * Sends and reads voice 2 params and keeps their values in the ParamBlock given at construction.
 * Each setter stores its value before sending, so the getters report what was last set or parsed.
 * Percent setters send value / 100, and frequency pairs send half the clamped input to two ids.
 * parseReply stores replies back by the id in byte 4.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class SubController  extends DspBase 
{
	private ParamBlock state = null;
	public SubController(BluetoothLink pBTL,ParamBlock s) {
		super(pBTL);
		state = s;
	}

	/**
	 * Inputs below 3 become 3, and the half goes to ids 16 and 17, so 10 sends 5 twice and
	 * getSubCombined returns 10 again.
	 */
	public final void setSubFrequency(float freq) {
		freq = (freq < 3) ? 3 : freq;
		freq /= 2;
		state.paramSubFreq16 = freq;
		state.paramSubFreq17 = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(2, 16, msgOut1);
		sendPayload(2, 17, msgOut1);
	}

	/**
	 * Besides the gain, resets the clip value: paramSubClip becomes 99 and id 28 gets 0.99 twice.
	 */
	public final void setSubGain(int level) {
		state.paramSubGain = level;
		float factor = level / 100f;
		sendFloats(2, 15, new float[]{factor});
		state.paramSubClip = 99;
		sendFloats(2, 28, new float[]{0.99f,0.99f});
	}

	public final int getSubGain() {
		return state.paramSubGain;
	}
	/**
	 * Unlike the pairs, the clamped value goes out whole: 30 becomes 40 and is sent as 40.0 to id
	 * 18.
	 */
	public final void setSubHighpass(float freq) {
		freq = (freq < 40) ? 40 : freq;
		state.paramSubHighpass = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(2, 18, msgOut1);
	}
	public final void setSubDelay(int d) {
		state.paramSubDelay = d;
		sendFloats(2, 19, new float[]{d / 100f});
	}
	
	public final void readValues() {
		// Reads params 0x0F through 0x14 of voice 2, one value each.
		readParam(2, 0x0F, 1);
		readParam(2, 0x10, 1);
		readParam(2, 0x11, 1);
		readParam(2, 0x12, 1);
		readParam(2, 0x13, 1);
		readParam(2, 0x14, 1);
	}
	public final int getSubDelay() {
		return state.paramSubDelay;
	}
	
	public final float getSubHighpass() {
		return state.paramSubHighpass;
	}
	
	/**
	 * Same halving as setSubFrequency but to ids 0x17 and 0x18, which parseReply reads back into
	 * paramMidFreq23 and paramMidFreq24.
	 */
	public final void setMidFrequency(float freq) {
		freq = (freq < 3) ? 3 : freq;
		freq /= 2;
		state.paramMidFreq24 = freq;
		state.paramMidFreq23 = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(2, 0x17, msgOut1);
		sendPayload(2, 0x18, msgOut1);
	}
	/**
	 * Sends to 0x14, the last id readValues reads, e.g. 50 sends 0.5.
	 */
	public final void setMidLevel(int level) {
		state.paramMidLevel = level;
		sendFloats(2, 0x14, new float[]{(level / 100f)});
	}
	
	public final int getMidLevel() {
		return state.paramMidLevel;
	}
	
	public final void setMidHighpass(float freq) {
		freq = (freq < 40) ? 40 : freq;
		state.paramMidHighpass = freq;
		byte[] msgOut1 = new byte[4];
		Util.putFloat(freq, msgOut1);
		sendPayload(2, 0x19, msgOut1);
	}
	
	public final void setMidPhase(int ph) {
		state.paramMidPhase = ph;
		sendFloats(2, 0x16, new float[]{(ph / 100f)});
	}

	public final void setHighDelay(int delay) {
		state.paramHighDelay = delay;
		sendFloats(2, 0x1B, new float[]{(delay / 100f)});
	}
	
	public final void setHighLevel(int lvl) {
		state.paramHighLevel = lvl;
		sendFloats(2, 0x1A, new float[]{(lvl / 100f)});
	}
	
	public final float getSubCombined() {
		return state.paramSubFreq16 + state.paramSubFreq17;
	}

	/**
	 * Percent ids store the float at bytes 6 to 9 times 100, truncated. Frequency ids store the
	 * raw float, so a pair read back holds halves.
	 */
	public final void parseReply(byte[] msg)
	{
		byte[] floatBuf = new byte[4];
		System.arraycopy(msg, 6, floatBuf, 0, floatBuf.length);
		int percentAsInt = (int) (Util.getFloat(floatBuf) * 100);
		switch (msg[4]) {
		case 14: state.paramSubSetting14 = msg[9];
			break;
		case 15: state.paramSubGain = percentAsInt;
			break;
		case 16:
			state.paramSubFreq16 = Util.getFloat(floatBuf);
			break;
		case 17:
			state.paramSubFreq17 = Util.getFloat(floatBuf);
			break;
		case 24:
			state.paramMidFreq24 = Util.getFloat(floatBuf);
			break;
		case 23:
			state.paramMidFreq23 = Util.getFloat(floatBuf);
			break;
		case 18:
			state.paramSubHighpass = Util.getFloat(floatBuf);
			break;
		case 19:
			state.paramSubDelay = percentAsInt;
			break;
		case 20:
			state.paramMidLevel = percentAsInt;
			break;
		case 0x16:
			state.paramMidPhase = percentAsInt;
			break;
		case 0x19:
			state.paramMidHighpass = Util.getFloat(floatBuf);
			break;
		case 0x1A:
			state.paramHighLevel = percentAsInt;
			break;
		case 0x1B:
			state.paramHighDelay = percentAsInt;
			break;
		case 28:
			state.paramSubClip = percentAsInt;
			break;
		case 0x1D:
			// 1 when the value truncates to a percent of 0.
			state.paramSubOff29 = (percentAsInt == 0) ? 1 : 0;
			break;
		case 21:
			state.paramSubSetting21 = msg[9];
			break;
		}
	}
}
