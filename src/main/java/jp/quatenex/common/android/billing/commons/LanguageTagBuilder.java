package jp.quatenex.common.android.billing.commons;

import java.util.Locale;

public class LanguageTagBuilder {
	/** The language, with "-COUNTRY" when the locale has one: "ja", "zh-TW". */
	public static String build(Locale locale) {
		String country = locale.getCountry();
		return StringUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
	}
}
