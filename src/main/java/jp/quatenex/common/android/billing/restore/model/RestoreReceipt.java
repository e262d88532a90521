package jp.quatenex.common.android.billing.restore.model;

import java.util.List;

/**
 * Owned, unconsumed store receipts to confirm again.
 */
public class RestoreReceipt {
	public List<String> receipts;
	public List<String> signatures;
	public String iabVersion;
}
