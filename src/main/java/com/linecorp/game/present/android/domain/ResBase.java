package com.linecorp.game.present.android.domain;

/** What every present answer holds: the request id, the status and its data. */
public class ResBase<D> {
	private String txid;
	private long statusCode;
	private String statusMessage;
	private D data;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public D getData() {
		return data;
	}
}
