/*
 * Four string fields, set through the four-argument constructor or setters. pictureUrl and
 * statusMessage have no getter, and statusMessage can be set only through the constructor.
 */
package com.linecorp.game.ranking.android.domain;

/** A user's profile as the ranking board shows it. */
public class RankProfile {
	private String displayName;
	private String mid;
	private String pictureUrl;
	private String statusMessage;

	/**
	 * Leaves every field null.
	 */
	public RankProfile() {
	}

	public RankProfile(String displayName, String mid, String pictureUrl, String statusMessage) {
		this.displayName = displayName;
		this.mid = mid;
		this.pictureUrl = pictureUrl;
		this.statusMessage = statusMessage;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
