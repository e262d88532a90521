/*
 * Mutable holder whose four fields are each set and read through their own accessor, with no
 * checks on any value.
 */
package com.linecorp.game.authadapter.android.domain;

/** A signed-in user's MID, tokens and token expiry (epoch ms). */
public class AuthInfo {
	private String mid;
	private String accessToken;
	private String refreshToken;
	private long expiresDate;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresDate() {
		return expiresDate;
	}

	/**
	 * Any long is stored as given, including zero or a negative value.
	 */
	public void setExpiresDate(long expiresDate) {
		this.expiresDate = expiresDate;
	}

	@Override
	public String toString() {
		// Both tokens are left out, so logging an AuthInfo shows only the MID and the expiry.
		return "AuthInfo [mid=" + mid + ", expiresDate=" + expiresDate + "]";
	}
}
