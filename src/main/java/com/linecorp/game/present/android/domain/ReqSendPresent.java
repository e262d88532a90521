package com.linecorp.game.present.android.domain;

/** Body of the send request: the content sent and the MID it goes to. */
public class ReqSendPresent {
	private String contentId;
	private String to;

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
