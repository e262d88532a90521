/*
 * A mutable pair of a header map and a string body; setHeaders stores the caller's map reference,
 * so later edits to that map are seen here.
 */
package com.linecorp.game.ranking.android.http.domain;

import java.util.Map;

/** One request: headers and a body (entity). */
public class HttpReqParams {
	private Map<String, String> headers;
	private String entity;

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
