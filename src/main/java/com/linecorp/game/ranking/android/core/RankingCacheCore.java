package com.linecorp.game.ranking.android.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.linecorp.game.ranking.android.domain.RankingCachedData;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.List;

/**
 * The ranking cache: one RankingCachedData per factor, kept as JSON in the preferences it is given
 * (the factor is the key), so it lasts across launches.
 */
public class RankingCacheCore {
	/** The curScoreBest of a factor with nothing cached; RankingCore caches the same when the user is not ranked. */
	private static final double NO_SCORE = -1;

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	public RankingCacheCore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void putRankingCachedData(int factor, RankingCachedData rankingCachedData) {
		prefs.edit().putString(String.valueOf(factor), gson.toJson(rankingCachedData)).commit();
	}

	/** null unless the user's scores are cached for the factor. */
	public Score getScoreOnlyFromRankingCachedData(int factor) {
		RankingCachedData data = get(factor);
		if (data == null || data.getScoreBest() == null) {
			return null;
		}
		return new Score(factor, data.getScoreBest(), data.getCurScoreBest(), data.getPrevScoreBest(), data.getLastUpdate());
	}

	/** Keeps the cached sorted scores. */
	public void putScoreDataOnlyToRankingCachedData(int factor, Score score) {
		RankingCachedData data = getOrNew(factor);
		data.setScoreBest(score.getScoreBest());
		data.setCurScoreBest(score.getCurScoreBest());
		data.setPrevScoreBest(score.getPrevScoreBest());
		data.setLastUpdate(score.getLastUpdate());
		putRankingCachedData(factor, data);
	}

	public double getCurScoreBestOnlyFromRankingCachedData(int factor) {
		RankingCachedData data = get(factor);
		return data == null ? NO_SCORE : data.getCurScoreBest();
	}

	/** null when none are cached. */
	public List<ScoreWithId> getCurRankDataOnlyFromRankingCachedData(int factor) {
		RankingCachedData data = get(factor);
		return data == null ? null : data.getCurRankData();
	}

	public boolean isNeedToResetCurRankData(int factor) {
		RankingCachedData data = get(factor);
		return data == null || System.currentTimeMillis() >= data.getCacheResetTime();
	}

	/** Keeps the cached scores of the user. */
	public void removeCurRankDataOnlyFromRankingCachedData(int factor) {
		RankingCachedData data = get(factor);
		if (data != null) {
			data.setCurRankData(null);
			data.setCacheResetTime(0);
			putRankingCachedData(factor, data);
		}
	}

	public void putCurRankDataWithValuesToRankingCachedData(int factor, List<ScoreWithId> curRankData, double curScoreBest, long cacheResetTime) {
		RankingCachedData data = getOrNew(factor);
		data.setCurRankData(curRankData);
		data.setCurScoreBest(curScoreBest);
		data.setCacheResetTime(cacheResetTime);
		putRankingCachedData(factor, data);
	}

	public void removeRankingCachedData(int factor) {
		prefs.edit().remove(String.valueOf(factor)).commit();
	}

	public void removeRankingCachedDataAll() {
		prefs.edit().clear().commit();
	}

	private RankingCachedData get(int factor) {
		String json = prefs.getString(String.valueOf(factor), null);
		return json == null ? null : gson.fromJson(json, RankingCachedData.class);
	}

	private RankingCachedData getOrNew(int factor) {
		RankingCachedData data = get(factor);
		return data == null ? new RankingCachedData() : data;
	}
}
