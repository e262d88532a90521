package com.linecorp.game.ranking.android.domain;

/** A profile on the ranking board with its best score of the period. */
public class RankProfileWithScore {
	private final RankProfile rankProfile;
	private final double curScoreBest;

	public RankProfileWithScore(RankProfile rankProfile, double curScoreBest) {
		this.rankProfile = rankProfile;
		this.curScoreBest = curScoreBest;
	}
}
