/*
 * Stand-in for the anti-cheat (integrity and tamper detection) SDK: every call succeeds, nothing
 * is ever detected, and the lifecycle calls write to the log. The listener of the last
 * AirInitialize is kept in listener, through which a test may play a detection.
 */
package com.linecorp.air.sdk;

import android.content.Context;
import android.util.Log;

public class Api {
	private static final String TAG = "AirApi";

	public enum AirPhase {
		AIR_PHASE_DEBUG, AIR_PHASE_RELEASE
	}

	public enum AirCallbackType {
		AIR_CALLBACK_DETECTED_ROOTING, AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL, AIR_CALLBACK_FAILED_CALLING, AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP
	}

	public interface OnAirCallbackListener {
		void onAirCallback(AirCallbackType type, int id, String reserved);
	}

	public static volatile OnAirCallbackListener listener;

	public static int AirSetPhase(AirPhase phase) {
		Log.d(TAG, "phase " + phase);
		return 0;
	}

	public static int AirInitialize(Context context, OnAirCallbackListener listener, int options) {
		Log.d(TAG, "initialized, options " + options);
		Api.listener = listener;
		return 0;
	}

	public static int AirSetUserId(String userId) {
		Log.d(TAG, "user " + userId);
		return 0;
	}

	public static String AirSdkVersion() {
		return "1.0.0-standin";
	}

	public static void AirForeground() {
		Log.d(TAG, "foreground");
	}

	public static void AirBackground() {
		Log.d(TAG, "background");
	}

	public static void AirActive() {
		Log.d(TAG, "active");
	}

	public static void AirInactive() {
		Log.d(TAG, "inactive");
	}
}
