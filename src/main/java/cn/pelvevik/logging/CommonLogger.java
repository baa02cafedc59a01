/*
 * Writes Android log lines prefixed with the caller's thread id, source file and line. The on
 * switch and level threshold are static and apply to every instance, while the tag belongs to the
 * instance. verbose and debug check both before the stack walk.
 */
package cn.pelvevik.logging;

import android.util.Log;

public final class CommonLogger {
	private static boolean enabled = true;
	private static int level = Log.VERBOSE;
	private String tag = "CommonLog";

	public void setTag(String logtag) {
		this.tag = logtag;
	}

	/**
	 * Walks the current stack and returns the first frame that is not native, not in Thread and
	 * not in this class, which is the caller of verbose or debug. The result looks like [threadId:
	 * File.java:line], or null if no frame qualifies.
	 */
	private String getCallerInfo() {
		String result = null;
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();

		if (stackTraceElements != null) {
			for (StackTraceElement stackTraceElement : stackTraceElements) {
				if (!stackTraceElement.isNativeMethod()
						&& !stackTraceElement.getClassName().equals(
								Thread.class.getName())
						&& !stackTraceElement.getClassName().equals(
								getClass().getName())) {
					result = "[" + Thread.currentThread().getId() + ": "
							+ stackTraceElement.getFileName() + ":"
							+ stackTraceElement.getLineNumber() + "]";
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * Logs only when level is at most VERBOSE (2). With level set to DEBUG (3), verbose output is
	 * skipped while debug output still passes.
	 */
	public void verbose(Object message) {
		if (enabled) {
			if (level <= Log.VERBOSE) {
				String caller_info = getCallerInfo();
				if (caller_info != null) {
					Log.v(this.tag, (new StringBuilder(String
							.valueOf(caller_info))).append(" - ").append(
							message).toString());
				} else {
					Log.v(this.tag, message.toString());
				}
			}
		}
	}

	public void debug(Object message) {
		if (enabled) {
			if (level <= Log.DEBUG) {
				String caller_info = getCallerInfo();
				if (caller_info != null) {
					Log.d(this.tag, (new StringBuilder(String
							.valueOf(caller_info))).append(" - ").append(
							message).toString());
				} else {
					Log.d(this.tag, message.toString());
				}
			}
		}
	}
}
