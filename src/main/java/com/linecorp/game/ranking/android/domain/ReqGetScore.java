package com.linecorp.game.ranking.android.domain;

import java.util.List;

/** Asks for the user's scores of the factors given. */
public class ReqGetScore extends ReqBase {
	private List<ReqFactor> params;

	public void setParams(List<ReqFactor> params) {
		this.params = params;
	}
}
