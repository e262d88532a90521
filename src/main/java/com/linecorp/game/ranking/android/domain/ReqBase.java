/*
 * Four string fields with setters and no getters, each null until set; subclasses such as
 * ReqGetScore add their own parameters.
 */
package com.linecorp.game.ranking.android.domain;

/** The fields every ranking request body carries. */
public class ReqBase {
	private String txid;
	private String appId;
	private String countryCode;
	private String acceptLanguage;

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
}
