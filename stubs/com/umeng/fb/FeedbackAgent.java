/*
 * STAND-IN, not the real library: takes the place of the outside user-feedback service's client
 * (FeedbackAgent). It holds only the members the app calls. There is no feedback service here:
 * there are no replies to fetch, and opening the feedback screen tells the user it is not
 * available.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public final class FeedbackAgent {

	/** Shown instead of the feedback screen: "feedback is not available". */
	private static final String NOT_AVAILABLE_TEXT = "意见反馈不可用";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Fetches replies to earlier feedback. There is no service, so there are none. */
	public void sync() {
	}

	/** Opens the feedback screen: here, a toast saying feedback is not available. */
	public void startFeedbackActivity() {
		Toast.makeText(context, NOT_AVAILABLE_TEXT, Toast.LENGTH_SHORT).show();
	}
}
