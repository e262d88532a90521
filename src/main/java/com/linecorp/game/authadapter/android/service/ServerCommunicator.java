package com.linecorp.game.authadapter.android.service;

import com.linecorp.game.authadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.authadapter.android.http.domain.HttpResData;
import com.linecorp.game.commons.extra.HttpCall;

/**
 * Calls the game server's auth API over HTTP on a worker thread and hands every result to the
 * listener on the main looper.
 */
public class ServerCommunicator {
	public static final String API_LOGIN_VERIFY = "/auth/verify";

	public interface Listener {
		void onResultServer(String txid, HttpResData httpResData, int Code, Exception e);
	}

	private String serverUrl;
	private int connectionTimeout;

	/** connectionTimeout is in seconds. */
	public void setServerInfo(String serverUrl, int connectionTimeout) {
		this.serverUrl = serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	public void doLoginVerify(boolean isHttps, final String txid, HttpReqParams httpReqParams, final Listener listener) {
		HttpCall.enqueue("POST", HttpCall.url(serverUrl, isHttps, API_LOGIN_VERIFY), httpReqParams.getHeaders(),
				httpReqParams.getEntity(), connectionTimeout, new HttpCall.Callback() {
					@Override
					public void onResult(int code, String body, Exception error) {
						HttpResData httpResData = null;
						if (error == null) {
							httpResData = new HttpResData();
							httpResData.setResBody(body);
						}
						listener.onResultServer(txid, httpResData, code, error);
					}
				});
	}
}
