package com.linecorp.game.ranking.android.domain;

/** The fields every ranking answer carries; statusCode 0 is success. */
public class ResBase {
	private String txid;
	private long statusCode;
	private String statusMessage;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
