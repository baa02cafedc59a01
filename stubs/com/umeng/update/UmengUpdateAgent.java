/*
 * STAND-IN, not the real library: takes the place of the outside update-check service's client
 * (UmengUpdateAgent). It holds only the members the app calls. There is no update server here,
 * so every check answers "no update".
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public final class UmengUpdateAgent {

	/** Shown when the user asked for a check and there is nothing newer: "already the latest version". */
	private static final String NO_UPDATE_TEXT = "当前已是最新版本";

	private UmengUpdateAgent() {
	}

	/**
	 * Silent check made by the app itself at start-up. With no update there is nothing to show,
	 * so it does nothing.
	 */
	public static void update(Context context) {
	}

	/** Check the user asked for (menu or settings): tells the user there is no update. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, NO_UPDATE_TEXT, Toast.LENGTH_SHORT).show();
	}
}
