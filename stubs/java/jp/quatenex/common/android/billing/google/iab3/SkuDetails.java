/*
 * Part of the app-store stand-in (see IabHelper): one product's price.
 */
package jp.quatenex.common.android.billing.google.iab3;

import java.text.NumberFormat;
import java.util.Currency;

public class SkuDetails {
	private final String sku;
	private final long priceAmountMicros;
	private final String priceCurrencyCode;

	public SkuDetails(String sku, long priceAmountMicros, String priceCurrencyCode) {
		this.sku = sku;
		this.priceAmountMicros = priceAmountMicros;
		this.priceCurrencyCode = priceCurrencyCode;
	}

	public String getSku() {
		return sku;
	}

	/** The price as the store shows it, in the device's locale: "$0.99". */
	public String getPrice() {
		NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(Currency.getInstance(priceCurrencyCode));
		return format.format(priceAmountMicros / 1e6);
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}
}
