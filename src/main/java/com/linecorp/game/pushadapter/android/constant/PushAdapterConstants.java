/*
 * Holds the push adapter's version string and returns it through getVersion.
 */
package com.linecorp.game.pushadapter.android.constant;

public class PushAdapterConstants {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
