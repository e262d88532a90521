package com.linecorp.game.pushadapter.android.http.domain;

/** Answer of the push register request: success, and a message in data. */
public class ResRegisterBody {
	private boolean success;
	private String data;

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}
}
