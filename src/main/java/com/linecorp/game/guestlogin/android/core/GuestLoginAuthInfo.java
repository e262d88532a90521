package com.linecorp.game.guestlogin.android.core;

import java.util.Date;

/**
 * The guest user's state in memory, shared by GuestLoginCore and its auth service: ids, tokens,
 * expiry and the request to send next (0 none, 4097 register, 4098 refresh).
 */
public class GuestLoginAuthInfo {
	private String strAppID = "";
	private String strUUID = "";
	private String strMID = "";
	private String strAccessToken = "";
	private String strRefreshToken = "";
	private Date expiresDate = new Date(0L);
	private boolean alreadyAuthorized = false;
	private int requestType = 0;

	public String getStrAppID() {
		return strAppID;
	}

	public void setStrAppID(String strAppID) {
		this.strAppID = strAppID;
	}

	public String getStrUUID() {
		return strUUID;
	}

	public void setStrUUID(String strUUID) {
		this.strUUID = strUUID;
	}

	public String getStrMID() {
		return strMID;
	}

	public void setStrMID(String strMID) {
		this.strMID = strMID;
	}

	public String getStrAccessToken() {
		return strAccessToken;
	}

	public void setStrAccessToken(String strAccessToken) {
		this.strAccessToken = strAccessToken;
	}

	public String getStrRefreshToken() {
		return strRefreshToken;
	}

	public void setStrRefreshToken(String strRefreshToken) {
		this.strRefreshToken = strRefreshToken;
	}

	public Date getExpiresDate() {
		return expiresDate;
	}

	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}

	public boolean isAlreadyAuthorized() {
		return alreadyAuthorized;
	}

	public void setAlreadyAuthorized(boolean alreadyAuthorized) {
		this.alreadyAuthorized = alreadyAuthorized;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/** Clears the ids, tokens, expiry and state kept in memory. */
	public void resetStoredAuthInfo() {
		strUUID = "";
		strMID = "";
		strAccessToken = "";
		strRefreshToken = "";
		expiresDate = new Date(0L);
		alreadyAuthorized = false;
		requestType = 0;
	}

	/** A debug description; the tokens are left out. */
	public String getGuestLoginAuthInfo() {
		return "[appId:" + strAppID + ", UUID:" + strUUID + ", MID:" + strMID
				+ ", expiresDate:" + expiresDate + ", alreadyAuthorized:" + alreadyAuthorized
				+ ", requestType:" + requestType + "]";
	}
}
