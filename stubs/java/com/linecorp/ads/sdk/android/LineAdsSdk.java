/*
 * Stand-in for the ads SDK's offerwall: connecting keeps the user, opening the offerwall writes
 * to the log (there is no offerwall UI).
 */
package com.linecorp.ads.sdk.android;

import android.content.Context;
import android.util.Log;

public class LineAdsSdk {
	private static final LineAdsSdk instance = new LineAdsSdk();

	public boolean debug;
	private String userID;

	public static LineAdsSdk getInstance() {
		return instance;
	}

	public void requestConnect(Context context, String securityKey, String applicationID, String userID) {
		this.userID = userID;
		Log.d("LineAdsSdk", "connected app " + applicationID + " user " + userID + (debug ? " (debug)" : ""));
	}

	public void openOfferwall(String publisherID, int type) {
		Log.d("LineAdsSdk", "offerwall " + type + " of publisher " + publisherID + " for user " + userID);
	}
}
