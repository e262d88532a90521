package jp.quatenex.common.android.billing;

/**
 * Outcome of one purchase: result is true when the item was reserved, bought, confirmed and
 * consumed.
 */
public class BillingResult {
	public boolean result;
	private final String message;
	private final String orderId;

	public BillingResult(boolean result, String message, String orderId) {
		this.result = result;
		this.message = message;
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "BillingResult[result=" + result + ", message=" + message + ", orderId=" + orderId + "]";
	}
}
