/*
 * Schedules local notifications for an epoch time in milliseconds: each id gets an RTC_WAKEUP
 * alarm whose broadcast carries the text, and AlarmReceiver posts it when it fires. The singleton
 * keeps pending items in an insertion-ordered map, saved as a JSON array in the files dir and read
 * back when the instance is built. The receiver drops a fired id and rewrites the file; scheduling
 * and cancelling change only the map until writeNotifyListFile runs.
 */
package kr.co.seltetro.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.linecorp.LGGRTHN.R;

/**
 * Local notifications the native game schedules for an epoch time: an alarm per notification,
 * whose receiver posts it. The pending list is kept in a file in the app's files dir, so that a new
 * process reads it back.
 */
public class LocalNotificationManager {
	private static final String LOG_TAG = "LocalNotificationManager";
	private static final String NOTIFY_LIST_FILE = "notify_list.json";
	private static final String NOTIFICATION_TAG = "LocalNotification";
	private static final String CHANNEL_ID = "local_notification";

	/**
	 * Built on the first getInstance and kept for the process; it holds the application context,
	 * not the caller's.
	 */
	private static LocalNotificationManager mInstance = null;

	private final Context mContext;
	/**
	 * Putting an id again replaces its item but keeps its first position.
	 */
	private final Map<Integer, JSONObject> mPending = new LinkedHashMap<Integer, JSONObject>();

	public static LocalNotificationManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocalNotificationManager(context.getApplicationContext());
		}
		return mInstance;
	}

	private LocalNotificationManager(Context context) {
		mContext = context;
		// Loads items saved by an earlier process, so cancelAllNotifications also reaches alarms
		// set before a restart.
		readNotifyListFile();
	}

	public void scheduleNotification(int id, long triggerAtMillis, String title, String body, int badge) {
		try {
			JSONObject item = new JSONObject();
			item.put("id", id);
			item.put("time", triggerAtMillis);
			item.put("title", title);
			item.put("body", body);
			item.put("badge", badge);
			mPending.put(id, item);
		} catch (Exception e) {
			Log.e(LOG_TAG, "scheduleNotification : " + e);
			return;
		}
		// The alarm carries its own text because the receiver may run in a process whose map lacks
		// the item.
		Intent intent = alarmIntent(id).putExtra("title", title).putExtra("body", body).putExtra("badge", badge);
		// The request code is the id, so scheduling an id again matches the earlier PendingIntent
		// and replaces its extras and time instead of adding an alarm.
		getAlarmManager().set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
				PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void cancelNotification(int id) {
		mPending.remove(id);
		// Matching ignores extras, so an intent with only the id and the same request code finds
		// the scheduled alarm; an unknown id changes nothing.
		getAlarmManager().cancel(PendingIntent.getBroadcast(mContext, id, alarmIntent(id), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void cancelAllNotifications() {
		// Copies the keys first, since cancelNotification removes from the map being walked.
		for (Integer id : mPending.keySet().toArray(new Integer[0])) {
			cancelNotification(id);
		}
	}

	public void writeNotifyListFile() {
		JSONArray list = new JSONArray();
		for (JSONObject item : mPending.values()) {
			list.put(item);
		}
		// Overwrites the whole file; an empty map writes an empty array, and write errors are only
		// logged.
		try (FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), NOTIFY_LIST_FILE))) {
			out.write(list.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e(LOG_TAG, "writeNotifyListFile : " + e);
		}
	}

	/** Removes the posted local notifications, and with them the launcher badge. */
	public void ClearBadgeCount() {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : manager.getActiveNotifications()) {
			// Only this class's tag is removed; notifications posted under other tags stay.
			if (NOTIFICATION_TAG.equals(posted.getTag())) {
				manager.cancel(NOTIFICATION_TAG, posted.getId());
			}
		}
	}

	private void readNotifyListFile() {
		File file = new File(mContext.getFilesDir(), NOTIFY_LIST_FILE);
		if (!file.exists()) {
			return;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			JSONArray list = new JSONArray(new String(data, StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// A later item with the same id replaces an earlier one; on a parse error the
				// items already read stay.
				mPending.put(item.getInt("id"), item);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "readNotifyListFile : " + e);
		}
	}

	private Intent alarmIntent(int id) {
		return new Intent(mContext, AlarmReceiver.class).putExtra("id", id);
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}

	/** Posts the notification when its alarm goes off; a tap opens the game. */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int id = intent.getIntExtra("id", 0);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Re-creating the same channel on each alarm does not add another one.
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			builder.setSmallIcon(R.drawable.push_icon)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("body"))
					.setNumber(intent.getIntExtra("badge", 0))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// Tag plus id key the notification, so a second alarm with the same id replaces it and
			// ClearBadgeCount can find it.
			manager.notify(NOTIFICATION_TAG, id, builder.build());

			// In a new process getInstance reads the file first, so the rewrite keeps only the
			// alarms still waiting.
			LocalNotificationManager notificationManager = getInstance(context);
			notificationManager.mPending.remove(id);
			notificationManager.writeNotifyListFile();
		}
	}
}
