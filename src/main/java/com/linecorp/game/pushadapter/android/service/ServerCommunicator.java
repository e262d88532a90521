package com.linecorp.game.pushadapter.android.service;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.pushadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.commons.extra.HttpCall;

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
	public void registerPushServer(boolean isHttps, final String txid, HttpReqParams req, final Listener listener) {
		HttpCall.enqueue("POST", HttpCall.url(serverUrl, isHttps, PATH_REGISTER_PUSH), req.getHeaders(), req.getEntity(),
				connectionTimeout, new HttpCall.Callback() {
					@Override
					public void onResult(int code, String body, Exception error) {
						HttpResData res = null;
						if (error == null) {
							res = new HttpResData();
							res.setResBody(body);
						}
						listener.onResultServer(txid, res, code, error);
					}
				});
	}
}
