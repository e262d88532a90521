/*
 * Six string fields, each null until set. appId and notifySvc have only setters, so this class
 * gives no way to read them back.
 */
package com.linecorp.game.pushadapter.android.http.domain;

/** Body of the push register request. */
public class ReqRegisterBody {
	private String appId;
	private String mid;
	private String deviceId;
	private String countryCd;
	private String langCd;
	private String notifySvc;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getLangCd() {
		return langCd;
	}

	public void setLangCd(String langCd) {
		this.langCd = langCd;
	}

	/**
	 * Like appId, notifySvc can be written here but not read.
	 */
	public void setNotifySvc(String notifySvc) {
		this.notifySvc = notifySvc;
	}
}
