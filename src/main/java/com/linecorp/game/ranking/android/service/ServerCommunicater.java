package com.linecorp.game.ranking.android.service;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.ranking.android.http.domain.HttpReqParams;
import com.linecorp.game.ranking.android.http.domain.HttpResData;
import com.linecorp.game.commons.extra.HttpCall;

/**
 * Calls the ranking server: every request POSTs its entity. Each call runs on its own thread and
 * hands its result to the listener on the main looper: the HTTP status and the answer (with the
 * time it arrived), or a code of -1 and the exception.
 */
public class ServerCommunicater {
	public static final String PATH_RANKING_META_INFO = "/ranking/meta";
	public static final String PATH_GET_SCORE = "/ranking/score/get";
	public static final String PATH_SET_SCORE = "/ranking/score/set";
	public static final String PATH_SORTED_SCORES = "/ranking/scores";

	public interface Listener {
		void onResultServer(String txid, HttpResData httpResData, int Code, Exception e);
	}

	private final String serverUrl;
	private final int connectionTimeout;

	/** connectionTimeout is in seconds. */
	public ServerCommunicater(String serverUrl, int connectionTimeout) {
		this.serverUrl = serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	public void sendRankingMetaInfo(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		post(isHttps, PATH_RANKING_META_INFO, txid, req, listener);
	}

	public void sendGetScore(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		post(isHttps, PATH_GET_SCORE, txid, req, listener);
	}

	public void sendSetScore(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		post(isHttps, PATH_SET_SCORE, txid, req, listener);
	}

	/** The factor, and whether the previous period is asked for, go in the query. */
	public void sendGetSortedScoresData(boolean isHttps, boolean isPrev, int factor, String txid, HttpReqParams req, Listener listener) {
		String query = "?factor=" + factor;
		if (isPrev) {
			query += "&" + Constants.RANKING_PREVIOUS_SCORE_KEY + "=" + Constants.RANKING_PREVIOUS_SCORE_VALUE;
		}
		post(isHttps, PATH_SORTED_SCORES + query, txid, req, listener);
	}

	private void post(boolean isHttps, String path, final String txid, HttpReqParams req, final Listener listener) {
		HttpCall.enqueue("POST", HttpCall.url(serverUrl, isHttps, path), req.getHeaders(), req.getEntity(), connectionTimeout,
				new HttpCall.Callback() {
					@Override
					public void onResult(int code, String body, Exception error) {
						HttpResData res = null;
						if (error == null) {
							res = new HttpResData();
							res.setResBody(body);
							res.setResTime(System.currentTimeMillis());
						}
						listener.onResultServer(txid, res, code, error);
					}
				});
	}
}
