package com.linecorp.game.commons.extra;

/**
 * Log shared by the game modules: one level for all of them, set by the last module that is
 * created. Nothing is written before a level is set.
 */
public class Log {
	private static int loggingLevel = Integer.MAX_VALUE;

	public static void setLoggingLevel(int level) {
		loggingLevel = level;
	}

	public static void d(String tag, String msg) {
		write(android.util.Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		write(android.util.Log.INFO, tag, msg);
	}

	public static void e(String tag, String msg) {
		write(android.util.Log.ERROR, tag, msg);
	}

	private static void write(int priority, String tag, String msg) {
		if (priority >= loggingLevel) {
			android.util.Log.println(priority, tag, String.valueOf(msg));
		}
	}
}
