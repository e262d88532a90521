package com.linecorp.game.guestlogin.android.service;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.linecorp.game.commons.extra.HttpCall;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthInfo;

import java.util.Collections;

/**
 * Sends one request to the guest auth server on its own thread: register a new guest (4097) or
 * refresh the tokens (4098). The answer goes to the handler as exactly one Message: what = the
 * request type, arg1 = the HTTP status (-1 when no answer arrived), obj = the body or the error text.
 */
public class GuestLoginAuthService extends Thread {
	public static final String API_REGISTER = "/guest/register";
	public static final String API_REFRESH = "/guest/refresh";
	public static final int REQUEST_ADD_USER = 4097;
	public static final int REQUEST_REFRESH_TOKEN = 4098;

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
			HttpCall.Response response = HttpCall.execute("POST", serverUrl + apiPath,
					Collections.singletonMap("Content-Type", "application/json"), body, connectionTimeout);
			code = response.code;
			text = response.body == null ? "" : response.body;
		} catch (Exception e) {
			code = HttpCall.CODE_NO_RESPONSE;
			text = e.toString();
		}
		handler.sendMessage(handler.obtainMessage(requestType, code, 0, text));
	}
}
