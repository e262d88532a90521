/*
 * Exposes a fixed version string through a static getter.
 */
package com.linecorp.game.ranking.android.constant;

public class Constants {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
