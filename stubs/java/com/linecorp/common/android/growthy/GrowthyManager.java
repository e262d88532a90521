/*
 * Stand-in for the analytics SDK: one manager that keeps the user id and the sequential events
 * tracked since the last flush; nothing is sent anywhere.
 */
package com.linecorp.common.android.growthy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

public class GrowthyManager {
	public enum LoginType {
		LINE_LOGIN
	}

	private static final GrowthyManager instance = new GrowthyManager();

	private String userId;
	private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

	public static GrowthyManager getInstance(Context context) {
		return instance;
	}

	public static GrowthyManager getInstance(Context context, String userId, LoginType loginType) {
		synchronized (instance) {
			instance.userId = userId;
		}
		return instance;
	}

	public void start() {
		Log.d("GrowthyManager", "start, user " + userId);
	}

	public void stop() {
		Log.d("GrowthyManager", "stop, user " + userId);
	}

	public synchronized void trackSequentialEvent(String title, String value) {
		Map<String, String> event = new LinkedHashMap<String, String>();
		event.put("title", title);
		event.put("value", value);
		events.add(event);
	}

	public synchronized void flushSequentialEvents() {
		Log.d("GrowthyManager", "flush " + events.size() + " events");
		events.clear();
	}

	/** JSON of the user id and the events tracked since the last flush. */
	public synchronized String getGrowthyClientInfo() {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("userId", userId);
		info.put("events", events);
		return new Gson().toJson(info);
	}
}
