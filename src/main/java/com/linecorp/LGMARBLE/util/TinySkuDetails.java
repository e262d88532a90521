package com.linecorp.LGMARBLE.util;

/**
 * One store item's formatted price and its currency code, as the native game is sent them.
 */
public class TinySkuDetails {
	private final String mPrice;
	private final String mCurrencyCode;

	public TinySkuDetails(String price, String currencyCode) {
		mPrice = price;
		mCurrencyCode = currencyCode;
	}

	public String getPrice() {
		return mPrice;
	}

	/** The currency code and the price, for example "USD $0.99". */
	public String getCurrencyCodeAndPrice() {
		return mCurrencyCode + " " + mPrice;
	}
}
