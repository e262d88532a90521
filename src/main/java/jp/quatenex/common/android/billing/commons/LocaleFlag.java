/*
 * Lists the supported UI languages, and each constant precomputes its language tag. getInstance
 * maps a device Locale to a constant by language code through a static map. For Chinese it then
 * picks simplified or traditional from the country.
 */
package jp.quatenex.common.android.billing.commons;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * 로컬(언어, 국가) 리스트.
 */
public enum LocaleFlag {
	en (Locale.ENGLISH),
	ja (Locale.JAPANESE),
	ko (Locale.KOREAN),
	zh_CN (Locale.SIMPLIFIED_CHINESE),
	zh_TW (Locale.TRADITIONAL_CHINESE),
	th (new Locale("th"));
	
	/**
	 * zh_CN and zh_TW share the language "zh", and values() runs in declaration order, so the map
	 * keeps zh_TW for "zh". getInstance corrects that choice by country.
	 */
	private final static HashMap<String, LocaleFlag> langToFlagMap = new HashMap<String, LocaleFlag>();
	static {

		for (LocaleFlag f : LocaleFlag.values()) {
			langToFlagMap.put(f.locale.getLanguage(), f);
		}
	}
	
	public final Locale locale;
	public final String languageTag;
	
	private LocaleFlag(Locale locale) {
		this.locale = locale;
		this.languageTag = LanguageTagBuilder.build(this.locale);
	}
	
	/**
	 * Returns null for a null locale or an unlisted language. For "zh", an empty country or "CN"
	 * gives zh_CN, and any other country, e.g. "HK", gives zh_TW.
	 */
	public static LocaleFlag getInstance(Locale locale) {
		if (locale == null) {
			return null;
		}
		
		Log.i("billing", locale.getLanguage());
		
		LocaleFlag flag = langToFlagMap.get(locale.getLanguage());
		
		if (flag != null) {
			switch (flag) {
				case zh_CN:
				case zh_TW:
					String clientCountry = locale.getCountry();
					
					if(StringUtils.isEmpty(clientCountry) || Locale.SIMPLIFIED_CHINESE.getCountry().equals(clientCountry)){
						// 국가가 없으면 간체로 처리
						flag = zh_CN;
					}
					else {
						flag = zh_TW;					
					}
					break;
				default:
					break;
			}
		}
		
		return flag;
	}

}
