/*
 * Mutable holder for one present request's parts; ServerCommunicator turns the params into a query
 * string and passes the headers and the entity on as they are.
 */
package com.linecorp.game.present.android.http.domain;

import java.util.Map;

/** One request: headers, query parameters and a body (entity). */
public class HttpReqParams {
	private Map<String, String> headers;
	private Map<String, String> params;
	private String entity;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * getPresentMetaData replaces any map set here with its own one-entry map.
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
