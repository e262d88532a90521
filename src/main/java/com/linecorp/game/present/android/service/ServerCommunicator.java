/*
 * Each of the five public calls picks an HTTP method and a path, then hands off to call. call
 * builds the URL, appends any parameters as a query string, and queues the request through
 * HttpCall.enqueue. In the callback, the body is wrapped in an HttpResData only when no exception
 * came back. A listener therefore gets either a response object, whose body may be null, or null
 * together with the error. setServerInfo must run before any call, because HttpCall.url calls
 * contains on serverUrl and cannot work with a null value.
 */
package com.linecorp.game.present.android.service;

import com.linecorp.game.present.android.http.domain.HttpReqParams;
import com.linecorp.game.present.android.http.domain.HttpResData;
import com.linecorp.game.commons.extra.HttpCall;

import java.io.UnsupportedEncodingException;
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

	/**
	 * The caller's params in req are overwritten by a map that holds only presentId, so any other
	 * parameters are dropped.
	 */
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

	private void call(boolean isHttps, String method, String path, final String txid, HttpReqParams req, final Listener listener) {
		StringBuilder url = new StringBuilder(HttpCall.url(serverUrl, isHttps, path));
		if (req.getParams() != null) {
			char separator = '?';
			for (Map.Entry<String, String> param : req.getParams().entrySet()) {
				try {
					url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required of every Java platform, so this branch is not
					// expected to run.
					throw new IllegalStateException(e);
				}
				separator = '&';
			}
		}
		// A GET whose entity is null sends no body; connectionTimeout is used as both the connect
		// and the read timeout.
		HttpCall.enqueue(method, url.toString(), req.getHeaders(), req.getEntity(), connectionTimeout, new HttpCall.Callback() {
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
