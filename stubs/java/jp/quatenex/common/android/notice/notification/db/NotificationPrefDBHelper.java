/*
 * Stand-in for the notice/board/app-info library: its record of the notices already shown
 * (kept in SharedPreferences). A shown notice is not shown again unless it repeats.
 */
package jp.quatenex.common.android.notice.notification.db;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPrefDBHelper {
	private final SharedPreferences prefs;

	public NotificationPrefDBHelper(Context context) {
		prefs = context.getSharedPreferences("notice_shown", Context.MODE_PRIVATE);
	}

	public boolean isShown(String id) {
		return prefs.contains(id);
	}

	public void markShown(String id) {
		prefs.edit().putBoolean(id, true).apply();
	}

	public void deleteTable() {
		prefs.edit().clear().apply();
	}
}
