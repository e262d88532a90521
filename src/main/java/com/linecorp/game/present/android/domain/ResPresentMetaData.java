package com.linecorp.game.present.android.domain;

import java.util.List;

public class ResPresentMetaData<T> {
	private String txid;
	private long statusCode;
	private String statusMessage;
	private List<PresentMeta<T>> data;

	public String getTxid() {
		return txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<PresentMeta<T>> getData() {
		return data;
	}
}
