package android.support.v4.c;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * The app's own byte/float helpers (not a support-library class despite the package). DSP values
 * travel as 4-byte big-endian IEEE-754 floats, the order DspBase.sendFloats writes:
 * 1.0f is 3F 80 00 00.
 */
public final class Util {
	private Util() {
	}

	/** Hex dump of the whole array, e.g. "55 04 81 07 DC". */
	public static String toHex(byte[] buf) {
		return buf == null ? "" : toHex(buf, buf.length);
	}

	/** Hex dump of the first len bytes. */
	public static String toHex(byte[] buf, int len) {
		if (buf == null)
			return "";
		len = Math.min(len, buf.length);
		StringBuilder sb = new StringBuilder(len * 3);
		for (int i = 0; i < len; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%02X", buf[i] & 0xff));
		}
		return sb.toString();
	}

	/** Writes value into out[0..3] as a big-endian float, as DspBase.sendFloats does. */
	public static void putFloat(float value, byte[] out) {
		int bits = Float.floatToIntBits(value);
		out[0] = (byte) (bits >> 24);
		out[1] = (byte) (bits >> 16);
		out[2] = (byte) (bits >> 8);
		out[3] = (byte) bits;
	}

	/** value rounded half up to the given number of decimal places. */
	public static double round(float value, int places) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return value;
		return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** Shows the message to the user. */
	public static void toast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The plain text of a recogniser result such as
	 * {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"开机","sc":0}]}]}: the first candidate word of
	 * each ws entry, joined. Text that is not such JSON gives "".
	 */
	public static String recognizerText(String json) {
		StringBuilder text = new StringBuilder();
		if (json == null)
			return "";
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				if (candidates.length() > 0)
					text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			Log.e("KControlCenter", "recogniser result not readable: " + json, e);
			return "";
		}
		return text.toString();
	}

	/** The big-endian float in buf[0..3] (the inverse of DspBase.sendFloats). */
	public static float getFloat(byte[] buf) {
		int bits = ((buf[0] & 0xff) << 24) | ((buf[1] & 0xff) << 16) | ((buf[2] & 0xff) << 8)
				| (buf[3] & 0xff);
		return Float.intBitsToFloat(bits);
	}
}
