package com.linecorp.game.android.sdk.billing.domain;

/**
 * A user's coin balance as the coin server answers it: the total and the two charge buckets.
 * Field names are the JSON keys.
 */
public class Balance {
	private long TOTAMT;
	private long CHRG1AMT;
	private long CHRG2AMT;

	public long getTOTAMT() {
		return TOTAMT;
	}

	public long getCHRG1AMT() {
		return CHRG1AMT;
	}

	public long getCHRG2AMT() {
		return CHRG2AMT;
	}
}
