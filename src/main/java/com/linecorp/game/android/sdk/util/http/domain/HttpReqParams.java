package com.linecorp.game.android.sdk.util.http.domain;

import java.util.Map;

/**
 * The parts of one request: query or form parameters, headers, and a body (entity) that, when
 * not empty, is sent instead of the parameters on POST.
 */
public class HttpReqParams {
	private Map<String, String> params;
	private Map<String, String> headers;
	private String entity;

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
