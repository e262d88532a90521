package com.linecorp.game.ranking.android.domain;

/** The user's scores for a factor: best ever, best of the current and of the previous period. */
public class Score {
	private int factor;
	private double scoreBest;
	private double curScoreBest;
	private double prevScoreBest;
	private long lastUpdate;

	public Score(int factor, double scoreBest, double curScoreBest, double prevScoreBest, long lastUpdate) {
		this.factor = factor;
		this.scoreBest = scoreBest;
		this.curScoreBest = curScoreBest;
		this.prevScoreBest = prevScoreBest;
		this.lastUpdate = lastUpdate;
	}

	public int getFactor() {
		return factor;
	}

	public double getScoreBest() {
		return scoreBest;
	}

	public double getCurScoreBest() {
		return curScoreBest;
	}

	public double getPrevScoreBest() {
		return prevScoreBest;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}
}
