package com.linecorp.game.authadapter.android.domain;

/** The data part of a successful verify answer. */
public class VerifyData {
	private String gameToken;

	public String getGameToken() {
		return gameToken;
	}
}
