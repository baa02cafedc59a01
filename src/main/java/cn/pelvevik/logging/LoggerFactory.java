/*
 * Hands out one lazily created CommonLogger shared by all callers and sets its tag on every
 * request.
 */
package cn.pelvevik.logging;

public final class LoggerFactory {
	private static CommonLogger logger = null;

	public static CommonLogger getLogger() {
		if (logger == null) {
			logger = new CommonLogger();
		}
		logger.setTag("ControlCenter");
		return logger;
	}

	/**
	 * Each call retags the same shared instance, so after getNamedLogger("A") and then
	 * getNamedLogger("B"), both holders log under B. A null or empty name falls back to
	 * ControlCenter.
	 */
	public static CommonLogger getNamedLogger(String name) {
		if (logger == null) {
			logger = new CommonLogger();
		}
		if (name != null && name.length() > 0) {
			logger.setTag(name);
		} else {
			logger.setTag("ControlCenter");
		}

		return logger;
	}
}
