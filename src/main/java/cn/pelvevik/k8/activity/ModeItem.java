/*
 * Holds one mode step as a type and a value; the constructor keeps only those two and not its
 * owner argument.
 */
package cn.pelvevik.k8.activity;

public class ModeItem {

	public ModeItem(ModeEditActivity owner, int a_type, int a_value) {
		type = a_type;
		value = a_value;
	}

	// 255 则为延时
	// 254 则为HDMI切换
	int type;

	// value为0的时候,表示该组指令为关
	// value为99的时候,表示该组指令为开
	// value为0x80~0xBE时,表示设备为红外设备
	int value;
}
