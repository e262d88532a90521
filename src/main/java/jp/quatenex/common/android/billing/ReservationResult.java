package jp.quatenex.common.android.billing;

/**
 * A shop server's reservation: status 0 means reserved; the order id goes to the store as the
 * developer payload, and the receipt is confirmed at confirmUrl.
 */
public class ReservationResult {
	public int status;
	public String nhnOrderId;
	public String confirmUrl;

	@Override
	public String toString() {
		return "ReservationResult[status=" + status + ", nhnOrderId=" + nhnOrderId + ", confirmUrl=" + confirmUrl + "]";
	}
}
