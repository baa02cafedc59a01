/*
 * Decodes one voice 9 status packet per parsePacket call into the ParamBlock given to the
 * constructor. Only the field or fields picked by the type code are overwritten.
 */
package cn.pelvevik.dsp;

import android.support.v4.c.Util;

import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

/**
 * Does the same job as StatusPacketHandlerA for voice 9, but the type codes map to other fields. For example,
 * 0x1c here is a scaled value, not a raw byte. Which handler receives a packet decides what its
 * code means.
 */
public final class StatusPacketHandlerB extends DspBase {

	/**
	 * Holds the constructor's reference, so each write lands in that same block.
	 */
	private ParamBlock block = null;

	public StatusPacketHandlerB(BluetoothLink link, ParamBlock paramBlock) {
		super(link);
		block = paramBlock;
	}

	@Override
	public final void parsePacket(byte[] buf) {
		int size = 4;
		byte[] data = new byte[size];
		// Bytes 6 to 9 are decoded first for every code. value is that float times 100, cut toward
		// zero: 0.257 gives 25 and 0.004 gives 0. The buffer needs at least 10 bytes, or 34 for
		// code 0x21. Codes not listed are ignored.
		System.arraycopy(buf, 6, data, 0, data.length);
		int value = (int) (100 * Util.getFloat(data));
		switch (buf[4]) {
		case 0x1c:
			block.paramVoice9Percent28 = value;
			break;
		case 0x1d:
			block.paramVoice9Percent29 = value;
			break;
		case 0x1e:
			block.paramVoice9Percent30 = value;
			break;
		case 0x1f:
			block.paramVoice9Percent31 = value;
			break;
		// Inverted: a scaled value of 0 sets Off41 to 1, and any other value sets it to 0.
		case 0x29:
			if (value == 0) {
				block.paramVoice9Off41 = 1;
			} else {
				block.paramVoice9Off41 = 0;
			}
			break;
		// Setting fields take buf[9] as a raw signed byte, the last byte of the float window, not
		// the decoded value.
		case 0x20:
			block.paramVoice9Setting32 = buf[9];
			break;
		// Reads four floats at offsets 6, 14, 26 and 30, skipping bytes 10 to 13 and 18 to 25. The
		// first copy repeats the one above the switch.
		case 0x21:
			System.arraycopy(buf, 6, data, 0, data.length);
			block.paramVoice9Block6 = Util.getFloat(data);
			System.arraycopy(buf, 14, data, 0, data.length);
			block.paramVoice9Block14 = Util.getFloat(data);
			System.arraycopy(buf, 26, data, 0, data.length);
			block.paramVoice9Block26 = Util.getFloat(data);
			System.arraycopy(buf, 30, data, 0, data.length);
			block.paramVoice9Block30 = Util.getFloat(data);
			break;
		case 0x22:
			block.paramVoice9Setting34 = buf[9];
			break;
		// Codes 0x24 and 0x23 keep the unscaled float from bytes 6 to 9.
		case 0x24:
			block.paramVoice9Value36 = Util.getFloat(data);
			break;
		case 0x23:
			block.paramVoice9Value35 = Util.getFloat(data);
			break;
		case 0x26:
			block.paramVoice9Setting38 = buf[9];
			break;
		case 0x25:
			block.paramVoice9Setting37 = buf[9];
			break;
		// Any nonzero scaled value, negative included, sets the flag to 1.
		case 0x28:
			if (value != 0) {
				block.paramVoice9On40 = 1;
			} else {
				block.paramVoice9On40 = 0;
			}
			break;
		case 0x27:
			if (value != 0) {
				block.paramVoice9On39 = 1;
			} else {
				block.paramVoice9On39 = 0;
			}
			break;
		case 0x2c:
			block.paramVoice9Percent44 = value;
			break;
		}
	}

}
