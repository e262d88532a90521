package com.linecorp.game.present.android.domain;

/** Body of the accept request: the id of a received present. */
public class ReqAcceptPresent {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
