package com.linecorp.game.authadapter.android.domain;

/** Answer of the verify request; the field names are the JSON keys. */
public class ResGetVerify<T> {
	private String txid;
	private long statusCode;
	private String statusMessage;
	private T data;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public T getData() {
		return data;
	}
}
