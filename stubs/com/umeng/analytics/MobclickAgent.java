/*
 * STAND-IN, not the real library: takes the place of the outside analytics service's client
 * (MobclickAgent). It holds only the members the app calls, and it records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	/** Switches automatic per-activity tracking on or off. Nothing is tracked here. */
	public static void openActivityDurationTrack(boolean enabled) {
	}

	/** A screen (activity or fragment) became visible. Not recorded. */
	public static void onPageStart(String pageName) {
	}

	/** A screen stopped being visible. Not recorded. */
	public static void onPageEnd(String pageName) {
	}

	/** An activity resumed. Not recorded. */
	public static void onResume(Context context) {
	}

	/** An activity paused. Not recorded. */
	public static void onPause(Context context) {
	}
}
