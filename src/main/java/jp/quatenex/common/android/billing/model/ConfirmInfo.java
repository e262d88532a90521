package jp.quatenex.common.android.billing.model;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.PG;

/**
 * What the billing server needs to confirm a store receipt.
 */
public class ConfirmInfo {
	public String userId;
	public String signedData;
	public String signature;
	public PG pg;
	public String iabVersion;
	public Map<String, Object> additionalInfo = new HashMap<String, Object>();
}
