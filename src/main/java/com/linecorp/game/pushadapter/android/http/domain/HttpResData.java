package com.linecorp.game.pushadapter.android.http.domain;

/** One answer: its body, null when the server sent none. */
public class HttpResData {
	private String resBody;

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}
}
