package com.linecorp.game.guestlogin.android.service;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request to the guest auth server on its own thread: register a new guest (4097) or
 * refresh the tokens (4098). The answer goes to the handler as exactly one Message: what = the
 * request type, arg1 = the HTTP status (-1 when no answer arrived), obj = the body or the error text.
 */
public class GuestLoginAuthService extends Thread {
	public static final String API_REGISTER = "/guest/register";
	public static final String API_REFRESH = "/guest/refresh";
	private static final int REQUEST_ADD_USER = 4097;
	private static final int REQUEST_REFRESH_TOKEN = 4098;
	private static final int CODE_NO_RESPONSE = -1;

	private final Handler handler;
	private final String serverUrl;
	private final int connectionTimeout;
	private int requestType;
	private String apiPath;
	private String body;

	/** connectionTimeout is in seconds. */
	public GuestLoginAuthService(GuestLoginAuthInfo info, Handler handler, String serverUrl, int connectionTimeout) {
		this.handler = handler;
		// A "host:port" address has no scheme.
		this.serverUrl = serverUrl.contains("://") ? serverUrl : "http://" + serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Builds the request from the info: a refresh for 4098, otherwise a registration (the stored
	 * user could not be read, so a new one is needed).
	 */
	public void prepareToSendAuthRequest(GuestLoginAuthInfo info) {
		JsonObject request = new JsonObject();
		request.addProperty("appId", info.getStrAppID());
		if (info.getRequestType() == REQUEST_REFRESH_TOKEN) {
			requestType = REQUEST_REFRESH_TOKEN;
			apiPath = API_REFRESH;
			request.addProperty("mid", info.getStrMID());
			request.addProperty("refreshToken", info.getStrRefreshToken());
		} else {
			requestType = REQUEST_ADD_USER;
			apiPath = API_REGISTER;
			request.addProperty("uuid", info.getStrUUID());
		}
		body = request.toString();
	}

	public boolean isRunning() {
		return isAlive();
	}

	@Override
	public void run() {
		int code;
		String text;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + apiPath).openConnection();
			connection.setConnectTimeout(connectionTimeout * 1000);
			connection.setReadTimeout(connectionTimeout * 1000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			code = connection.getResponseCode();
			text = readBody(code < 400 ? connection.getInputStream() : connection.getErrorStream());
			connection.disconnect();
		} catch (Exception e) {
			code = CODE_NO_RESPONSE;
			text = e.toString();
		}
		handler.sendMessage(handler.obtainMessage(requestType, code, 0, text));
	}

	private static String readBody(InputStream in) throws Exception {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			byte[] chunk = new byte[4096];
			int n;
			while ((n = stream.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
		}
		return buffer.toString("UTF-8");
	}
}
