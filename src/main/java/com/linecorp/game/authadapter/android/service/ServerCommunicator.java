package com.linecorp.game.authadapter.android.service;

import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.authadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.authadapter.android.http.domain.HttpResData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Calls the game server's auth API over HTTP on a worker thread and hands every result to the
 * listener on the main looper.
 */
public class ServerCommunicator {
	public static final String API_LOGIN_VERIFY = "/auth/verify";
	/** The code handed on when no answer arrives at all. */
	private static final int CODE_NO_RESPONSE = -1;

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

	public void doLoginVerify(boolean isHttps, String txid, HttpReqParams httpReqParams, Listener listener) {
		// A "host:port" address has no scheme; isHttps chooses it then.
		String base = serverUrl.contains("://") ? serverUrl : (isHttps ? "https://" : "http://") + serverUrl;
		post(base + API_LOGIN_VERIFY, connectionTimeout * 1000, txid, httpReqParams, listener);
	}

	private void post(final String url, final int timeoutMillis, final String txid,
			final HttpReqParams httpReqParams, final Listener listener) {
		new Thread(() -> {
			HttpResData httpResData = null;
			int code;
			Exception error = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(timeoutMillis);
				connection.setReadTimeout(timeoutMillis);
				connection.setRequestMethod("POST");
				if (httpReqParams.getHeaders() != null) {
					for (Map.Entry<String, String> header : httpReqParams.getHeaders().entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					if (httpReqParams.getEntity() != null) {
						out.write(httpReqParams.getEntity().getBytes(StandardCharsets.UTF_8));
					}
				}
				code = connection.getResponseCode();
				httpResData = new HttpResData();
				httpResData.setResBody(readBody(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
				connection.disconnect();
			} catch (Exception e) {
				code = CODE_NO_RESPONSE;
				httpResData = null;
				error = e;
			}
			final HttpResData resData = httpResData;
			final int resCode = code;
			final Exception resError = error;
			mainHandler.post(() -> listener.onResultServer(txid, resData, resCode, resError));
		}).start();
	}

	/** The body as text, or null when there is none. */
	private static String readBody(InputStream in) throws Exception {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			byte[] chunk = new byte[4096];
			int n;
			while ((n = stream.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
		}
		return buffer.size() == 0 ? null : buffer.toString("UTF-8");
	}
}
