/*
 * Stand-in for the social/sign-in platform SDK: holds the one process-wide LineSdkContext.
 * initialize may run more than once; the first call makes the context.
 */
package jp.line.android.sdk;

import android.content.Context;

public class LineSdkContextManager {
	private static LineSdkContext sdkContext;

	public static synchronized void initialize(Context context) {
		if (sdkContext == null) {
			sdkContext = new LineSdkContext();
		}
	}

	public static synchronized LineSdkContext getSdkContext() {
		return sdkContext;
	}
}
