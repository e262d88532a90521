package com.linecorp.game.ranking.android.domain;

import java.util.List;

/**
 * What is cached for one factor: the user's scores (scoreBest is null until they are cached) and
 * the sorted scores of the current period, good until cacheResetTime (epoch ms).
 */
public class RankingCachedData {
	private Double scoreBest;
	private double curScoreBest;
	private double prevScoreBest;
	private long lastUpdate;
	private List<ScoreWithId> curRankData;
	private long cacheResetTime;

	public Double getScoreBest() {
		return scoreBest;
	}

	public void setScoreBest(Double scoreBest) {
		this.scoreBest = scoreBest;
	}

	public double getCurScoreBest() {
		return curScoreBest;
	}

	public void setCurScoreBest(double curScoreBest) {
		this.curScoreBest = curScoreBest;
	}

	public double getPrevScoreBest() {
		return prevScoreBest;
	}

	public void setPrevScoreBest(double prevScoreBest) {
		this.prevScoreBest = prevScoreBest;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public List<ScoreWithId> getCurRankData() {
		return curRankData;
	}

	public void setCurRankData(List<ScoreWithId> curRankData) {
		this.curRankData = curRankData;
	}

	public long getCacheResetTime() {
		return cacheResetTime;
	}

	public void setCacheResetTime(long cacheResetTime) {
		this.cacheResetTime = cacheResetTime;
	}
}
