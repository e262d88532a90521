/*
 * Callback interface for the coin calls: each of its four methods receives one call's outcome as a
 * return code and parsed answer objects.
 */
package com.linecorp.game.android.sdk.billing;

import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;

/**
 * Results of the coin calls of BillingAccessor.
 */
public interface BillingAccessorListener {
	void onGetBalanceAsyncComplete(Balance balance);

	void onSetChargeAsyncComplete(Long returnCode, String returnPaySeq, Coin coin);

	void onSetUseAsyncComplete(Long returnCode, String returnPaySeq, Coin coin);

	/**
	 * The item list arrives as a String rather than as a domain object.
	 */
	void onGetCoinChargeItemListComplete(Long returnCode, String result);
}
