package com.linecorp.game.ranking.android.http.domain;

/** One answer: its body (null when the server sent none) and when it arrived (epoch ms). */
public class HttpResData {
	private String resBody;
	private long resTime;

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	public long getResTime() {
		return resTime;
	}

	public void setResTime(long resTime) {
		this.resTime = resTime;
	}
}
