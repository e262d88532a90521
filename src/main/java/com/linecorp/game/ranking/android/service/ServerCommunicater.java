package com.linecorp.game.ranking.android.service;

import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.ranking.android.http.domain.HttpReqParams;
import com.linecorp.game.ranking.android.http.domain.HttpResData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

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

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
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

	/** A server URL without a scheme gets https or http as isHttps says. */
	private void post(final boolean isHttps, final String path, final String txid, final HttpReqParams req, final Listener listener) {
		final String url = (serverUrl.contains("://") ? serverUrl : (isHttps ? "https://" : "http://") + serverUrl) + path;
		final int timeoutMillis = connectionTimeout * 1000;
		new Thread(() -> {
			HttpResData res = null;
			int code;
			Exception error = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(timeoutMillis);
				connection.setReadTimeout(timeoutMillis);
				connection.setRequestMethod("POST");
				if (req.getHeaders() != null) {
					for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
				if (req.getEntity() != null) {
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(req.getEntity().getBytes("UTF-8"));
					}
				}
				code = connection.getResponseCode();
				String body = readBody(code < 400 ? connection.getInputStream() : connection.getErrorStream());
				connection.disconnect();
				res = new HttpResData();
				res.setResBody(body);
				res.setResTime(System.currentTimeMillis());
			} catch (Exception e) {
				code = -1;
				error = e;
			}
			final HttpResData result = res;
			final int resultCode = code;
			final Exception resultError = error;
			mainHandler.post(() -> listener.onResultServer(txid, result, resultCode, resultError));
		}).start();
	}

	/** The body as text; null when there is none. */
	private static String readBody(InputStream in) throws Exception {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			body.write(chunk, 0, n);
		}
		in.close();
		return body.size() == 0 ? null : body.toString("UTF-8");
	}
}
