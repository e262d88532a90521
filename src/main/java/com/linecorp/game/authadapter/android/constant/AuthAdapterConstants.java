/*
 * Holds the auth adapter's version string and returns it through getVersion.
 */
package com.linecorp.game.authadapter.android.constant;

public class AuthAdapterConstants {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
