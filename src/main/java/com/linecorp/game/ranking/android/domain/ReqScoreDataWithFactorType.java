package com.linecorp.game.ranking.android.domain;

/** A new score for a factor; factorType 0 ranks higher scores first, any other lower ones. */
public class ReqScoreDataWithFactorType {
	private int factor;
	private double score;
	private int factorType;

	public ReqScoreDataWithFactorType(int factor, double score, int factorType) {
		this.factor = factor;
		this.score = score;
		this.factorType = factorType;
	}

	public int getFactor() {
		return factor;
	}

	public double getScore() {
		return score;
	}

	public int getFactorType() {
		return factorType;
	}
}
