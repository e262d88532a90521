package com.linecorp.game.ranking.android.domain;

import com.google.gson.Gson;

/** A ranked factor and how many users have a score in it. */
public class RankingMetaInfo {
	private int factor;
	private int userCount;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
