/*
 * Four string fields, each null until its setter runs, with plain getters and setters; toString
 * joins them into one line of name:value pairs.
 */
package com.linecorp.game.pushadapter.android.core;

/** The device and user values last registered with the push server. */
public class PushAdapterDeviceInfo {
	private String deviceId;
	private String mid;
	private String langCd;
	private String countryCd;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getLangCd() {
		return langCd;
	}

	public void setLangCd(String langCd) {
		this.langCd = langCd;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	@Override
	public String toString() {
		// Concatenation prints an unset field as the text null, e.g. "deviceId:null", instead of
		// throwing.
		return "deviceId:" + deviceId + ", mid:" + mid + ", langCd:" + langCd + ", countryCd:" + countryCd;
	}
}
