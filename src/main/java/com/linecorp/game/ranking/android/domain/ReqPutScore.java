package com.linecorp.game.ranking.android.domain;

import java.util.List;

/** Sends the user's new scores, one per factor. */
public class ReqPutScore extends ReqBase {
	private List<ReqScoreData> params;

	public void setParams(List<ReqScoreData> params) {
		this.params = params;
	}
}
