package com.linecorp.game.ranking.android.domain;

import java.util.List;

/** The ranking meta info, and how many minutes sorted scores may be kept in the cache. */
public class ResGetRankingMetaInfo extends ResBase {
	private List<RankingMetaInfo> data;
	private long cacheInterval;

	public List<RankingMetaInfo> getData() {
		return data;
	}

	public long getCacheInterval() {
		return cacheInterval;
	}
}
