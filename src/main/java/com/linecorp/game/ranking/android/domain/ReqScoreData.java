package com.linecorp.game.ranking.android.domain;

/** A score to send for a factor. */
public class ReqScoreData {
	private int factor;
	private double score;

	public ReqScoreData(int factor, double score) {
		this.factor = factor;
		this.score = score;
	}

	public int getFactor() {
		return factor;
	}
}
