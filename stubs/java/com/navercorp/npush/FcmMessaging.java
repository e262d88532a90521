/*
 * Stand-in for the push client's registration with the push service. There is no push service:
 * register gives the device a push id derived from the sender id and the package name and keeps
 * it in the app's preferences; unregister drops it.
 */
package com.navercorp.npush;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmMessaging {
	private static final String KEY = "deviceId";

	public static void register(Context context, String senderId) {
		if (senderId == null || senderId.isEmpty()) {
			throw new IllegalArgumentException("no sender id");
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((senderId + ":" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder();
			for (byte b : digest) {
				id.append(String.format("%02x", b));
			}
			prefs(context).edit().putString(KEY, id.toString()).apply();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(KEY).apply();
	}

	/** The push id, or null before register. */
	public static String getDeviceId(Context context) {
		return prefs(context).getString(KEY, null);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("fcm_messaging", Context.MODE_PRIVATE);
	}
}
