package cn.pelvevik.dsp;

import android.support.v4.c.Util;

import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

/**
 * Writes one status packet (a voice 8 DSP reply) into the shared ParamBlock. Byte 4 of the packet picks the field; the
 * payload starts at byte 6.
 */
public final class StatusPacketHandlerA extends DspBase {
	
	private ParamBlock block = null;
	
	public StatusPacketHandlerA(BluetoothLink link, ParamBlock paramBlock) {
		super(link);
		block = paramBlock;
	}

	@Override
	public final void parsePacket(byte[] buf) {
		// Every packet must be at least 10 bytes long. Type 0x1b reads up to offset 33, so it
		// needs 34 bytes.
		int size = 4;
		byte[] data = new byte[size];
		System.arraycopy(buf, 6, data, 0, data.length);
		// Bytes 6..9 are read as a float and multiplied by 100 before the int cast.
		int value = (int)(100 * Util.getFloat(data));
		switch (buf[4]) {
		case 0x16:
			block.paramVoice8Percent22 = value;
			break;
		case 0x17:
			block.paramVoice8Percent23 = value;
			break;
		case 0x18:
			block.paramVoice8Percent24 = value;
			break;
		case 0x19:
			block.paramVoice8Percent25 = value;
			break;
		case 0x20:
			// This flag is inverted: a zero value stores 1.
			if (value == 0) {
				block.paramVoice8Off32 = 1;
			}
			else {
				block.paramVoice8Off32 = 0;
			}
			break;
		case 0x1a:
			// buf[9] is the last byte of the same 4-byte window at offset 6.
			block.paramVoice8Setting26 = buf[9];
			break;
		case 0x1b:
			System.arraycopy(buf, 6, data, 0, data.length);
			block.paramVoice8Block6 = Util.getFloat(data);
			System.arraycopy(buf, 14, data, 0, data.length);
			block.paramVoice8Block14 = Util.getFloat(data);
			System.arraycopy(buf, 26, data, 0, data.length);
			block.paramVoice8Block26 = Util.getFloat(data);
			System.arraycopy(buf, 30, data, 0, data.length);
			block.paramVoice8Block30 = Util.getFloat(data);
			break;
		case 0x1c:
			block.paramVoice8Setting28 = buf[9];
			break;
		case 0x1d:
			// data still holds bytes 6..9 from the copy above.
			block.paramVoice8Value29 = Util.getFloat(data);
			break;
		case 0x1e:
			block.paramVoice8Setting30 = buf[9];
			break;
		case 0x1f:
			if (value != 0) {
				block.paramVoice8On31 = 1;
			} else {
				block.paramVoice8On31 = 0;
			}
			break;	
		}
	}

}
