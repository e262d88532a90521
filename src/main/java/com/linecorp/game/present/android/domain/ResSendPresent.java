package com.linecorp.game.present.android.domain;

/** data: the id the server gave the sent present. */
public class ResSendPresent {
	private String txid;
	private long statusCode;
	private String statusMessage;
	private String data;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getData() {
		return data;
	}
}
