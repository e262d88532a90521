/*
 * Holds the present module's version string and returns it through getVersion.
 */
package com.linecorp.game.present.android.constant;

public class PresentConstants {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
