package com.linecorp.game.authadapter.android.domain;

/** Body of the verify request; the field names are the JSON keys. */
public class ReqVerifyData {
	private String txid;
	private String appId;
	private String countryCode;
	private String acceptLanguage;
	private String reqStr;

	public void setTxid(String txid) {
		this.txid = txid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public void setReqStr(String reqStr) {
		this.reqStr = reqStr;
	}
}
