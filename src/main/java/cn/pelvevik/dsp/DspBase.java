package cn.pelvevik.dsp;

import cn.pelvevik.audio.CommandDispatcher;
import cn.pelvevik.k8.bluetooth.BluetoothLink;
import cn.pelvevik.k8.bluetooth.Checksum;

/**
 * Base of the DSP controllers. Every outgoing frame goes through sendCommand with code 129.
 */
public class DspBase extends Checksum {
	public static String TAG = "DspBase";
	public DspBase(BluetoothLink pBTL) {
		super(pBTL);
	}
	final int sendFrame(byte[] data) {
		sendCommand(129, data);
		return 0;// always return 0
	}
	public final void readParam(int voiceId, int paramId, int count) {
		// Frame is [10, 0, voice, param, count]. Each int keeps only its low 8 bits, so count 300
		// goes out as 44.
		byte[] dataOut = {(byte) 10, (byte) 0,(byte)voiceId, (byte)paramId, (byte)count };
		CommandDispatcher.handling = true;
		sendFrame(dataOut); 
		// A read: waits (up to 0.5 s) until the reply is dispatched, so the values are in once
		// the reads return and ConnectRunnable posts message 12.
		for (int i = 0; CommandDispatcher.handling && i < 50; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
	public final void sendPayload(int voiceId, int paramId, byte[] payload) {
		final int byteLen = 4;
		byte[] dataOut = new byte[payload.length + byteLen + 1];
		int idx = 0;
		// Layout is [9, 0, voice, param, count, payload]. Count is whole 4-byte values: 8 bytes
		// give 2, and 6 bytes are all sent with count 1.
		dataOut[idx++] = 9;
		dataOut[idx++] = 0x00;
		dataOut[idx++] = (byte) voiceId;
		dataOut[idx++] = (byte) paramId;
		dataOut[idx++] = (byte) (payload.length / byteLen); // count of 4-byte values
		System.arraycopy(payload, 0, dataOut, idx, payload.length);
		sendFrame(dataOut);
	}
	public final void sendFloats(int voiceId, int paramId, float... nums) {
		byte[] payload = new byte[nums.length * 4];
		int i = 0;
		for (int x = 0; x < nums.length; ++x) {
			// Big-endian bits, e.g. 1.0f goes out as 3F 80 00 00.
			int asBits = Float.floatToIntBits(nums[x]);
			payload[i++] = (byte) (asBits >> 24);
			payload[i++] = (byte) (asBits >> 16);
			payload[i++] = (byte) (asBits >> 8);
			payload[i++] = (byte) asBits;
		}
		sendPayload(voiceId, paramId, payload);
	}
}
