package jp.quatenex.common.android.billing.commons;

import android.util.Log;

import jp.quatenex.common.android.billing.BillingConfig;

/**
 * The library's log: debug lines only when BillingConfig's debug is on, errors always.
 */
public class BillingLog {
	private final String tag;

	public BillingLog(String tag) {
		this.tag = tag;
	}

	public void debug(String message) {
		if (BillingConfig.isDebug()) {
			Log.d(tag, message);
		}
	}

	public void error(String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
