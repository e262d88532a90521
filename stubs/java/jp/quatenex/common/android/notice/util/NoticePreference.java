/*
 * Stand-in for the notice/board/app-info library: its small key/value store (SharedPreferences).
 * LineNotice keeps here the highest notice revision and the time of its last notices answer.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NoticePreference {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("notice_preference", Context.MODE_PRIVATE);
	}

	public static long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public static void remove(String key) {
		prefs.edit().remove(key).apply();
	}
}
