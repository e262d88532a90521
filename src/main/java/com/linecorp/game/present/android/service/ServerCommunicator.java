package com.linecorp.game.present.android.service;

import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.present.android.http.domain.HttpReqParams;
import com.linecorp.game.present.android.http.domain.HttpResData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the present server. Each call runs on its own thread and hands its result to the listener
 * on the main looper: the HTTP status and the answer, or a code of -1 and the exception.
 */
public class ServerCommunicator {
	public static final String PATH_SEND_PRESENT = "/present/send";
	public static final String PATH_PENDING_COUNT = "/present/pending/count";
	public static final String PATH_PRESENT_META_DATA = "/present/meta";
	public static final String PATH_PENDING_LIST = "/present/pending/list";
	public static final String PATH_ACCEPT_PRESENT = "/present/accept";

	public interface Listener {
		void onResultServer(String txid, HttpResData httpResData, int Code, Exception e);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String serverUrl;
	private int connectionTimeout;

	/** connectionTimeout is in seconds. */
	public void setServerInfo(String serverUrl, int connectionTimeout) {
		this.serverUrl = serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	public void sendPresent(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		call(isHttps, "POST", PATH_SEND_PRESENT, txid, req, listener);
	}

	public void getPendingCount(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		call(isHttps, "GET", PATH_PENDING_COUNT, txid, req, listener);
	}

	public void getPresentMetaData(boolean isHttps, String txid, String presentId, HttpReqParams req, Listener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("presentId", presentId);
		req.setParams(params);
		call(isHttps, "GET", PATH_PRESENT_META_DATA, txid, req, listener);
	}

	public void getPendingList(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		call(isHttps, "GET", PATH_PENDING_LIST, txid, req, listener);
	}

	public void acceptPresent(boolean isHttps, String txid, HttpReqParams req, Listener listener) {
		call(isHttps, "POST", PATH_ACCEPT_PRESENT, txid, req, listener);
	}

	/** A server URL without a scheme gets https or http as isHttps says. */
	private void call(final boolean isHttps, final String method, final String path, final String txid, final HttpReqParams req,
			final Listener listener) {
		final String base = serverUrl.contains("://") ? serverUrl : (isHttps ? "https://" : "http://") + serverUrl;
		final int timeoutMillis = connectionTimeout * 1000;
		new Thread(() -> {
			HttpResData res = null;
			int code;
			Exception error = null;
			try {
				StringBuilder url = new StringBuilder(base).append(path);
				if (req.getParams() != null) {
					char separator = '?';
					for (Map.Entry<String, String> param : req.getParams().entrySet()) {
						url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8"));
						separator = '&';
					}
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
				connection.setConnectTimeout(timeoutMillis);
				connection.setReadTimeout(timeoutMillis);
				connection.setRequestMethod(method);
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
