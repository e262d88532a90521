package com.linecorp.game.ranking.android.core;

import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.List;

/** Results of the RankingCore jobs. state 0 is success; otherwise an error code or HTTP status. */
public interface RankingCoreListener {
	void onGetMyScoreListener(long state, String statusMessage, List<Score> myScore);

	void onSetMyScoreListener(long state, String statusMessage);

	void onGetSortedScoresData(long state, String statusMessage, List<ScoreWithId> sortedScoreData, int listSize, int totalSize);

	void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo);
}
