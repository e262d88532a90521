package jp.quatenex.common.android.billing;

/**
 * Library-wide settings.
 */
public class BillingConfig {
	private static boolean debug = false;

	/** Turns the library's debug log on or off. */
	public static void setDebug(boolean debug) {
		BillingConfig.debug = debug;
	}

	public static boolean isDebug() {
		return debug;
	}
}
