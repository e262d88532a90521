package com.linecorp.game.authadapter.android.http.domain;

/** Body of one answer from the server. */
public class HttpResData {
	private String resBody;

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}
}
