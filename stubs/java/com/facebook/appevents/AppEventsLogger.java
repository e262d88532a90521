/*
 * Stand-in for the Facebook SDK's app-event logger: events and app sessions go to the log.
 */
package com.facebook.appevents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.d(TAG, "event " + eventName);
	}

	public static void activateApp(Activity activity) {
		Log.d(TAG, "activate " + activity.getClass().getSimpleName());
	}

	public static void deactivateApp(Activity activity) {
		Log.d(TAG, "deactivate " + activity.getClass().getSimpleName());
	}
}
