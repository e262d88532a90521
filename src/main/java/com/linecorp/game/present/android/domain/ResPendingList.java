package com.linecorp.game.present.android.domain;

public class ResPendingList {
	private String txid;
	private long statusCode;
	private String statusMessage;
	private PendingList data;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public PendingList getData() {
		return data;
	}
}
