package jp.quatenex.common.android.billing;

/**
 * The host's reservation with its shop server, called off the main thread before the store
 * purchase. null, or a non-zero status, stops the purchase.
 */
public interface BillingShopApiHandler {
	ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
