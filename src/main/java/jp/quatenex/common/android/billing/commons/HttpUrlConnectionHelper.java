/*
 * Builds a browser-style User-Agent string from the app id, the installed version name, the
 * Android release, the device locale, the model and the build id, and caches the first result for
 * the whole process.
 */
package jp.quatenex.common.android.billing.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

public class HttpUrlConnectionHelper {
	
	/**
	 * volatile makes a value written by one thread visible to later readers on other threads.
	 */
	private static volatile String userAgent;
	
	/**
	 * An empty applicationId returns "" and caches nothing. Once a value is cached, later calls
	 * return it even when a different context or applicationId is passed.
	 */
	public static String getCachedUserAgent(Context context, String applicationId) {
		String result = "";
		if (StringUtils.isEmpty(applicationId)) {
			return result;
		}
		if (userAgent != null) {
			return userAgent;
		} else {
			result = makeUserAgent(context, applicationId);
			userAgent = result;
		}
		
		return result;
	}
	
	public static String makeUserAgent(Context context, String applicationId) {
		String result = "";
		if (StringUtils.isEmpty(applicationId)) {
			return result;
		}
		
		Locale locale = context.getResources().getConfiguration().locale;
		
		// Used when the package lookup throws, so a failed lookup still produces a complete
		// string.
		String applicationVersion = "1.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			applicationVersion = pInfo.versionName;
		} catch (Exception e) {
		}
		
		String version = Build.VERSION.RELEASE;
		String modelName = Build.MODEL;
		String modelId = Build.ID;
		
		return makeUserAgent(applicationId, applicationVersion, version, locale,
				modelName, modelId);
	}
	
	/**
	 * Example: "app/2.1 (Linux; U; Android 13; ja-JP; ModelX Build/ABC1)". An empty country gives
	 * "ja-" because the dash is always appended.
	 */
	static String makeUserAgent(String applicationId, String applicationVersion,
			String version, Locale locale, String modelName, String modelId) {
		StringBuilder sb = new StringBuilder(128);
		sb.append(applicationId);
		sb.append('/');
		sb.append(applicationVersion);
		sb.append(" ");
		sb.append("(Linux; U; Android ");
		sb.append(version);
		sb.append("; ");
		sb.append(locale.getLanguage());
		sb.append('-');
		sb.append(locale.getCountry());
		sb.append("; ");
		sb.append(modelName);
		sb.append(" Build/");
		sb.append(modelId);
		sb.append(')');
		
		return sb.toString();
	}
}
