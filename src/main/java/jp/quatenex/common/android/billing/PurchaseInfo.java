package jp.quatenex.common.android.billing;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One purchase request: who buys which product through which payment gateway, and the
 * parameters for the shop server (apiParam).
 */
public class PurchaseInfo {
	public String userHash;
	public String productId;
	public PG pg;
	public Locale locale;
	public boolean consumable;
	public String appstoreLocation;
	public String returnParam = "";
	public String receiverUser = "";
	public String redirectUrl = "";
	public Map<String, String> apiParam = new LinkedHashMap<String, String>();

	public void addApiParam(String key, String value) {
		apiParam.put(key, value);
	}

	@Override
	public String toString() {
		return "PurchaseInfo[userHash=" + userHash + ", productId=" + productId + ", pg=" + pg + ", locale=" + locale
				+ ", consumable=" + consumable + ", returnParam=" + returnParam + ", apiParam=" + apiParam + "]";
	}
}
