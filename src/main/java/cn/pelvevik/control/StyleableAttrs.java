package cn.pelvevik.control;

public final class StyleableAttrs {
	/**
	 * Attribute resource ids. Their position in the array matters, so keep the order.
	 */
	public static final int[] styleableAttrs = {
		2130772013, 2130772014, 2130772015, 2130772016,
		2130772017, 2130772018, 2130772019
	}; 
}
