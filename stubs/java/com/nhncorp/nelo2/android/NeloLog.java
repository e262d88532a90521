/*
 * Stand-in for the remote log collector's client. There is no collector: once init has run, each
 * report it would send (level, code, message, location, user id and the custom fields in force at
 * that moment) is kept in REPORTS, oldest first, and written to the Android log.
 */
package com.nhncorp.nelo2.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.util.Log;

public class NeloLog {
	public static class Report {
		public final String level, code, message, location, userId;
		public final Map<String, String> customFields;

		Report(String level, String code, String message, String location) {
			this.level = level;
			this.code = code;
			this.message = message;
			this.location = location;
			this.userId = NeloLog.userId;
			this.customFields = Collections.unmodifiableMap(new LinkedHashMap<>(custom));
		}

		@Override
		public String toString() {
			return level + " [" + code + "] " + message + (location != null ? " @" + location : "") + " user=" + userId + " " + customFields;
		}
	}

	public static final List<Report> REPORTS = Collections.synchronizedList(new ArrayList<Report>());

	private static String project = null;
	private static String userId = null;
	private static final Map<String, String> custom = new LinkedHashMap<>();

	/** False, and nothing is ever sent, without an application, a collector host and a project name. */
	public static synchronized boolean init(Application application, String host, int port, String projectName, String appVersion) {
		if (application == null || host == null || host.isEmpty() || projectName == null || projectName.isEmpty()) {
			return false;
		}
		project = projectName + "/" + appVersion;
		return true;
	}

	public static synchronized void setUserID(String id) {
		userId = id;
	}

	public static synchronized void putCustomMessage(String key, String value) {
		custom.put(key, value);
	}

	public static synchronized void removeCustomMessage(String key) {
		custom.remove(key);
	}

	public static void debug(String code, String message) {
		send("DEBUG", code, message, null);
	}

	public static void debug(String code, String message, String location) {
		send("DEBUG", code, message, location);
	}

	public static void info(String code, String message) {
		send("INFO", code, message, null);
	}

	public static void info(String code, String message, String location) {
		send("INFO", code, message, location);
	}

	public static void warn(String code, String message) {
		send("WARN", code, message, null);
	}

	public static void warn(String code, String message, String location) {
		send("WARN", code, message, location);
	}

	public static void error(String code, String message) {
		send("ERROR", code, message, null);
	}

	public static void error(String code, String message, String location) {
		send("ERROR", code, message, location);
	}

	public static void fatal(String code, String message) {
		send("FATAL", code, message, null);
	}

	public static void fatal(String code, String message, String location) {
		send("FATAL", code, message, location);
	}

	private static synchronized void send(String level, String code, String message, String location) {
		if (project == null) {
			return;
		}
		Report report = new Report(level, code, message, location);
		REPORTS.add(report);
		Log.i("NeloLog", project + " " + report);
	}
}
