package cn.pelvevik.dsp;

import android.support.v4.c.Util;

import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

/**
 * Writes one status packet into the shared ParamBlock. Byte 4 of the packet picks the field; the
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
			block.value16 = value;
			break;
		case 0x17:
			block.value17 = value;
			break;
		case 0x18:
			block.value18 = value;
			break;
		case 0x19:
			block.value19 = value;
			break;
		case 0x20:
			// This flag is inverted: a zero value stores 1.
			if (value == 0) {
				block.offFlag20 = 1;
			}
			else {
				block.offFlag20 = 0;
			}
			break;
		case 0x1a:
			// buf[9] is the last byte of the same 4-byte window at offset 6.
			block.byte1a = buf[9];
			break;
		case 0x1b:
			System.arraycopy(buf, 6, data, 0, data.length);
			block.field1bAt6 = Util.getFloat(data);
			System.arraycopy(buf, 14, data, 0, data.length);
			block.field1bAt14 = Util.getFloat(data);
			System.arraycopy(buf, 26, data, 0, data.length);
			block.field1bAt26 = Util.getFloat(data);
			System.arraycopy(buf, 30, data, 0, data.length);
			block.field1bAt30 = Util.getFloat(data);
			break;
		case 0x1c:
			block.byte1c = buf[9];
			break;
		case 0x1d:
			// data still holds bytes 6..9 from the copy above.
			block.decoded1d = Util.getFloat(data);
			break;
		case 0x1e:
			block.byte1e = buf[9];
			break;
		case 0x1f:
			if (value != 0) {
				block.onFlag1f = 1;
			} else {
				block.onFlag1f = 0;
			}
			break;	
		}
	}

}
