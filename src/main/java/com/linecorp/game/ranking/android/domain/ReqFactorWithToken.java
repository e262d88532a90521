package com.linecorp.game.ranking.android.domain;

/** A factor and the user's login access token. */
public class ReqFactorWithToken {
	private int factor;
	private String accessToken;

	public ReqFactorWithToken(int factor, String accessToken) {
		this.factor = factor;
		this.accessToken = accessToken;
	}
}
