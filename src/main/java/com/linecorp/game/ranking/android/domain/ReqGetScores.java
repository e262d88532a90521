package com.linecorp.game.ranking.android.domain;

/** Asks for the sorted scores of one factor. */
public class ReqGetScores extends ReqBase {
	private ReqFactorWithToken param;

	public void setParam(ReqFactorWithToken param) {
		this.param = param;
	}
}
