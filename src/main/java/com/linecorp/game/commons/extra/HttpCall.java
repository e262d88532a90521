package com.linecorp.game.commons.extra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

/**
 * One HTTP exchange for the modules' server communicators. The body of a non-200 answer is handed
 * on too; an empty body is null.
 */
public class HttpCall {
	/** The code handed on when no answer arrived at all. */
	public static final int CODE_NO_RESPONSE = -1;

	public interface Callback {
		void onResult(int code, String body, Exception error);
	}

	public static class Response {
		public final int code;
		public final String body;

		Response(int code, String body) {
			this.code = code;
			this.body = body;
		}
	}

	/** A server address without a scheme ("host:port") gets https or http as isHttps says. */
	public static String url(String serverUrl, boolean isHttps, String path) {
		return (serverUrl.contains("://") ? serverUrl : (isHttps ? "https://" : "http://") + serverUrl) + path;
	}

	/**
	 * Sends on its own thread and answers on the main looper: the HTTP status and the body, or
	 * CODE_NO_RESPONSE and the exception.
	 */
	public static void enqueue(final String method, final String url, final Map<String, String> headers, final String entity,
			final int timeoutSeconds, final Callback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Response response = execute(method, url, headers, entity, timeoutSeconds);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(response.code, response.body, null);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(CODE_NO_RESPONSE, null, e);
						}
					});
				}
			}
		}).start();
	}

	/** Sends on the calling thread; the entity, when there is one, is the request body. */
	public static Response execute(String method, String url, Map<String, String> headers, String entity, int timeoutSeconds)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeoutSeconds * 1000);
		connection.setReadTimeout(timeoutSeconds * 1000);
		connection.setRequestMethod(method);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		if (entity != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(entity.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = connection.getResponseCode();
		String body = readBody(code < 400 ? connection.getInputStream() : connection.getErrorStream());
		connection.disconnect();
		return new Response(code, body);
	}

	private static String readBody(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			byte[] chunk = new byte[4096];
			for (int n; (n = stream.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
		}
		return buffer.size() == 0 ? null : buffer.toString("UTF-8");
	}
}
