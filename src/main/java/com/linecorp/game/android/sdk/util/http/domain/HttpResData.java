package com.linecorp.game.android.sdk.util.http.domain;

/**
 * One answer: the HTTP status, the body and the time (epoch ms) it was read.
 */
public class HttpResData {
	private int resCode;
	private String resBody;
	private long resTime;

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	public void setResTime(long resTime) {
		this.resTime = resTime;
	}
}
