/*
 * Stand-in for the notice/board/app-info library: language and country codes of a Locale,
 * with no Context.
 */
package jp.quatenex.common.android.notice.util;

import java.util.Locale;

public class LanguageUtil {
	public static String getLanguageCode(Locale locale) {
		return locale.getLanguage();
	}

	public static String getCountryCode(Locale locale) {
		return locale.getCountry();
	}
}
