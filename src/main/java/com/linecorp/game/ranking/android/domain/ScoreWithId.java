package com.linecorp.game.ranking.android.domain;

/** One user's place in a sorted ranking: the MID and the best score of the period. */
public class ScoreWithId {
	private String mid;
	private double curScoreBest;

	public String getMid() {
		return mid;
	}

	public double getCurScoreBest() {
		return curScoreBest;
	}
}
