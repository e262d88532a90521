/*
 * Part of the app-store stand-in (see IabHelper): the answer to a product details query.
 */
package jp.quatenex.common.android.billing.google.iab3;

import java.util.ArrayList;

public class SkuDetailResult {
	private final IabResult result;
	private final ArrayList<SkuDetails> details;

	public SkuDetailResult(IabResult result, ArrayList<SkuDetails> details) {
		this.result = result;
		this.details = details;
	}

	public boolean isSuccess() {
		return result.isSuccess();
	}

	public ArrayList<SkuDetails> getSkuDetailList() {
		return details;
	}
}
