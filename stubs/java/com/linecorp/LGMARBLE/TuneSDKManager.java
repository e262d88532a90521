/*
 * Stand-in for the wrapper of the install-attribution SDK: initialising keeps the advertiser id,
 * and each resume writes a measured session to the log.
 */
package com.linecorp.LGMARBLE;

import android.app.Activity;
import android.util.Log;

public class TuneSDKManager {
	private static String advertiserId;

	public static void init(Activity activity, String advertiserId, String conversionKey) {
		TuneSDKManager.advertiserId = advertiserId;
		Log.d("TuneSDKManager", "init advertiser " + advertiserId);
	}

	public static void onResume() {
		Log.d("TuneSDKManager", "session for advertiser " + advertiserId);
	}
}
