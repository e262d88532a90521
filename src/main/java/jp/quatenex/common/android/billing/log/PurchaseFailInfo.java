package jp.quatenex.common.android.billing.log;

import java.util.Map;

/**
 * A purchase that the store charged but that did not end well, as sent to the fail log.
 */
public class PurchaseFailInfo {
	public String userHash;
	public String orderId;
	public String receipt;
	public String productId;
	public long issueTime;
	public int statusCode;
	public String statusMsg;
	public String confirmUrl;
	public String pgCode;
	public String iabVersion;
	public Map<String, String> extras;
}
