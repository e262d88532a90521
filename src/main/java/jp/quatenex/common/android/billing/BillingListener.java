package jp.quatenex.common.android.billing;

/**
 * Gets the outcome of InAppBilling.purchaseItem, on the main thread.
 */
public interface BillingListener {
	void onPurchaseResult(BillingResult result);
}
