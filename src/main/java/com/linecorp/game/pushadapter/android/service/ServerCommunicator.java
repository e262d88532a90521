package com.linecorp.game.pushadapter.android.service;

import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.pushadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Calls the push server. Each call runs on its own thread and hands its result to the listener on
 * the main looper: the HTTP status and the answer, or a code of -1 and the exception.
 */
public class ServerCommunicator {
	public static final String PATH_REGISTER_PUSH = "/push/register";
	private static final int DEFAULT_CONNECTION_TIMEOUT = 10;

	public interface Listener {
		void onResultServer(String txid, HttpResData httpResData, int Code, Exception e);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String serverUrl;
	private int connectionTimeout;

	/** The push server address setting, with a 10 second timeout. */
	public ServerCommunicator() {
		this(Constants.LINE_GAME_PUSH_SERVER_ADDRESS, DEFAULT_CONNECTION_TIMEOUT);
	}

	/** connectionTimeout is in seconds. */
	public ServerCommunicator(String serverUrl, int connectionTimeout) {
		setServerInfo(serverUrl, connectionTimeout);
	}

	public void setServerInfo(String serverUrl, int connectionTimeout) {
		this.serverUrl = serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	/** POSTs the entity. A server URL without a scheme gets https or http as isHttps says. */
	public void registerPushServer(final boolean isHttps, final String txid, final HttpReqParams req, final Listener listener) {
		final String url = (serverUrl.contains("://") ? serverUrl : (isHttps ? "https://" : "http://") + serverUrl) + PATH_REGISTER_PUSH;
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
