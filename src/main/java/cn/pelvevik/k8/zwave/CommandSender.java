/*
 * Builds the payload for each box command and hands it, with a command code, to the inherited
 * send().
 */
package cn.pelvevik.k8.zwave;

import cn.pelvevik.k8.bluetooth.BluetoothLink;
import cn.pelvevik.k8.bluetooth.Checksum;

public class CommandSender extends Checksum {
	public CommandSender(BluetoothLink bluetoothLink) {
		super(bluetoothLink);
	}

	//acknowledge a received Z-Wave frame
	public final void sendAck() {
		send(0x80, new byte[]{(byte) 0x6});
	}

	/**
	 * The address goes high byte first, then low byte, and the size is truncated to one byte.
	 */
	public final void readMemory(int addr, int size) {
		send(0x84, new byte[]{(byte) (addr >> 8), (byte) addr, (byte) size});
	}

	public final void sendFramed(byte[] data) {
		// For example, data {2} gives {0x01, 3, 0x00, 2, checksum}, where the length byte counts
		// the payload plus two.
		byte[] cmd = new byte[data.length + 4];
		cmd[0] = (byte) 0x01;
		cmd[1] = (byte) (data.length + 2);
		cmd[2] = (byte) 0x00;
		System.arraycopy(data, 0, cmd, 3, data.length);
		cmd[data.length + 3] = checksum(cmd, 1, data.length + 2);
		send(0x80, cmd);
	}

	public final void writeBytes(int addr, byte[] buff) {
		byte[] cmd = new byte[buff.length + 3];
		cmd[0] = (byte) (addr >> 8);
		cmd[1] = (byte) addr;
		cmd[2] = (byte) (buff.length);
		System.arraycopy(buff, 0, cmd, 3, buff.length);
		send(0x83, cmd);
	}

	public final void sendRaw(byte[] data) {
		send(0x81, data);
	}
}
