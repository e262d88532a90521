/*
 * Builds the parameter sets for the billing server's reservation, purchase confirm, restore
 * confirm and error-log requests, as ordered string maps or JSON objects. Every builder hard-codes
 * the store code "GOOGLE" and logs its result at debug level. The private helpers join receipt
 * lists and turn failure records into JSON arrays for the public builders.
 */
package jp.quatenex.common.android.billing.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.LanguageTagBuilder;
import jp.quatenex.common.android.billing.commons.StringUtils;
import jp.quatenex.common.android.billing.log.PurchaseFailInfo;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.restore.model.RestoreReceipt;
import jp.quatenex.common.android.billing.test.BillingTestConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterUtil {

	/**
	 * LinkedHashMap keeps the fixed keys in insertion order. returnParam, receiverUser and
	 * redirectUrl must be non-null because length() is called on them, and each is added only when
	 * non-empty. apiParam is merged last, so an entry such as "productId" replaces pi.productId's
	 * value but keeps its original position.
	 */
	@Deprecated
    public static Map<String, String> makeReservationListParam(PurchaseInfo pi) {
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put(RESERVE_USER_HASH, pi.userHash);
        param.put(RESERVE_PRODUCT_ID, pi.productId);
        param.put(RESERVE_APPSTORE_CODE, "GOOGLE");
        param.put(RESERVE_APPSTORE_LOCATION, pi.appstoreLocation);
        param.put(RESERVE_PG_CODE, pi.pg.toString());
        param.put(RESERVE_LANGUAGE, LanguageTagBuilder.build(pi.locale));
        if (pi.returnParam.length() > 0) {
            param.put(RESERVE_RETURN_PARAM, pi.returnParam);
        }
        
        if (pi.receiverUser.length() > 0) {
            param.put(RESERVE_RECEIVER, pi.receiverUser);
        }
        
        if (pi.redirectUrl.length() > 0) {
            param.put(RESERVE_REDIRECT_URL, pi.redirectUrl);
        }
        
        setAddtionalListParam(param, pi.apiParam);
        log.debug("makeReservationListParam : " + param);
        return param;
    }
	
	/**
	 * Produces the same keys as the map variant. A JSONException is caught without logging, so the
	 * object built up to the failing put is returned.
	 */
	@Deprecated
	public static JSONObject makeReservationJSonParam(PurchaseInfo pi) {
	    JSONObject param = new JSONObject();
        try {
            param.put(RESERVE_USER_HASH, pi.userHash);
            param.put(RESERVE_PRODUCT_ID, pi.productId);
            param.put(RESERVE_APPSTORE_CODE, "GOOGLE");
            param.put(RESERVE_APPSTORE_LOCATION, pi.appstoreLocation);
            param.put(RESERVE_PG_CODE, pi.pg.toString());
            param.put(RESERVE_LANGUAGE, LanguageTagBuilder.build(pi.locale));
            if (pi.returnParam.length() > 0) {
                param.put(RESERVE_RETURN_PARAM, pi.returnParam);
            }
            
            if (pi.receiverUser.length() > 0) {
                param.put(RESERVE_RECEIVER, pi.receiverUser);
            }
            
            if (pi.redirectUrl.length() > 0) {
                param.put(RESERVE_REDIRECT_URL, pi.redirectUrl);
            }
            
            // Entries whose key matches a fixed field overwrite that field in the JSON.
            for (String key : pi.apiParam.keySet()) {
                param.put(key, pi.apiParam.get(key));
            }
        } catch (JSONException e) {
            
        }
        log.debug("makeReservationJSonParam : " + param.toString());
        return param;
	}
	
	/**
	 * These key names are shared by both reservation builders, so the map and JSON forms stay
	 * identical.
	 */
	private static final String RESERVE_USER_HASH = "userHash";
	private static final String RESERVE_PRODUCT_ID = "productId";
	private static final String RESERVE_APPSTORE_CODE = "appStoreCode";
	private static final String RESERVE_APPSTORE_LOCATION = "location";
	private static final String RESERVE_PG_CODE = "pgCode";
	private static final String RESERVE_LANGUAGE = "language";
	private static final String RESERVE_RETURN_PARAM = "returnParam";
	private static final String RESERVE_RECEIVER = "receiverUserHash";
	private static final String RESERVE_REDIRECT_URL = "redirectUrl";
	
	public static BillingLog log = new BillingLog("billing");

	/**
	 * 確認APIに渡すパラメータを作る。
	 * ConfirmInfoのadditionalInfoにconfirmTypeがあれば、それも渡す。
	 * 
	 * @param ci
	 * @return
	 */
	public static Map<String, String> makePurchaseConfirmListParam(ConfirmInfo ci) {
		// userHash is taken from ci.userId. ignoreReceipt is sent only under the virtual-purchase
		// test flag, and seller only when the test config sets a non-empty value.
		Map<String, String> param = new LinkedHashMap<String, String>();
	
		param.put("userHash", ci.userId);
		param.put("appStoreCode", "GOOGLE");
		param.put("receipt", ci.signedData);
		param.put("signature", ci.signature);
		param.put("pgCode", ci.pg.toString());
		
		param.put("iabVersion", ci.iabVersion);
		if (BillingTestConfig.virtualPurchase) {
			param.put("ignoreReceipt", "true");
		}
		
		if (StringUtils.isNotEmpty(BillingTestConfig.seller)) {
			param.put("seller", BillingTestConfig.seller);
		}
		
		// The additionalInfo value must be a String, or the cast throws ClassCastException. A
		// missing key simply omits the parameter.
		if (ci.additionalInfo.containsKey(CONFIRM_CONFIRM_TYPE)) {
			param.put(CONFIRM_CONFIRM_TYPE, (String) ci.additionalInfo.get(CONFIRM_CONFIRM_TYPE));
		}
		
		log.debug("makeConfirmListParam param : " + param);
		return param;
	}
	
	public static final String CONFIRM_PRODUCT_TYPE = "productType";
	/**
	 * Used both as the lookup key in ConfirmInfo.additionalInfo and as the outgoing parameter
	 * name.
	 */
	public static final String CONFIRM_CONFIRM_TYPE = "confirmType";

	/**
	 * Copies every apiParam entry, overwriting any existing key of the same name.
	 */
	private static void setAddtionalListParam(Map<String, String> param, Map<String, String> apiParam) {
		for (String key : apiParam.keySet()) {
			param.put(key, apiParam.get(key));
		}
	}
	
	/**
	 * Receipts are URL-encoded before joining, so any comma inside a receipt becomes "%2C" and the
	 * joining commas stay unambiguous. Signatures are joined as they are.
	 */
	public static Map<String, String> makeRestoreConfirmListParam(RestoreReceipt restoreReceipt) {
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put("appStoreCode", "GOOGLE");
        param.put("receipts", makeListToString(restoreReceipt.receipts, true));
        param.put("signatures", makeListToString(restoreReceipt.signatures, false));
        param.put("iabVersion", restoreReceipt.iabVersion);
        
        log.debug("makeRestoreConfirmListParam param : " + param);
        return param;
    }
	
	/**
	 * Joins with "," and returns "" for an empty list. For example, ["a b", "c"] with encoding
	 * gives "a+b,c". The separator is added only once retStr is non-empty, so a leading empty
	 * element adds no comma: ["", "x"] gives "x".
	 */
	private static String makeListToString(List<String> list, boolean isEncode) {
	    String retStr = "";
	    for(String str: list) {
	        if (StringUtils.isNotEmpty(retStr)) {
	            retStr += ",";
	        }
	        if (isEncode) {
	            try {
                    // UTF-8 is always supported by the platform, so the catch below is not reached
                    // in practice.
                    retStr += URLEncoder.encode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    
                }
	        } else {
	            retStr += str;
	        }
	    }
	    return retStr;
	}
	
	/**
	 * Sends bundleId, the store code and purchaseLogs, the array of failure records. A
	 * JSONException is logged, and the partly filled object is returned.
	 */
	public static JSONObject makeErrorLogJSonParam(String bundleId, List<PurchaseFailInfo> failInfoList) {
	    JSONObject param = new JSONObject();
	    try {
            param.put("bundleId", bundleId);
            param.put("appStoreCode", "GOOGLE");
            param.put("purchaseLogs", makeFailInfoToJson(failInfoList));
        } catch (JSONException e) {
            log.error("makeErrorLogJSonParam", e);
        }
	    log.debug("makeErrorLogJSonParam : " + param.toString());
	    return param;
	}
	
	/**
	 * Each PurchaseFailInfo becomes one object with fixed keys. The try wraps the whole loop, so
	 * an exception stops at the failing record and returns only the records added before it.
	 */
	private static JSONArray makeFailInfoToJson(List<PurchaseFailInfo> failInfoList) {
        JSONArray retArray = new JSONArray();
        try {
            for (PurchaseFailInfo failInfo: failInfoList) {
                JSONObject json = new JSONObject();
                json.put("userHash", failInfo.userHash);
                json.put("orderId", failInfo.orderId);
                json.put("receipt", failInfo.receipt);
                json.put("productId", failInfo.productId);
                json.put("issueTime", failInfo.issueTime);
                json.put("statusCode", failInfo.statusCode);
                json.put("statusMsg", failInfo.statusMsg);
                json.put("confirmUrl", failInfo.confirmUrl);
                json.put("pgCode", failInfo.pgCode);
                json.put("iabVersion", failInfo.iabVersion);
                // extras is nested as a JSON object only when it is non-null and non-empty;
                // otherwise the key is left out.
                if (failInfo.extras != null && failInfo.extras.size() > 0) {
                    JSONObject jsonExtras = new JSONObject(failInfo.extras);
                    json.put("extras", jsonExtras);
                }
                retArray.put(json);
            }
        } catch (Exception e) {
            log.error("makeFailInfoToJson", e);
        }
        return retArray;
    }
	
	private static JSONArray makeExtraInfoToJSon(Map<String, String> extras) {
        JSONArray retArray = new JSONArray();
        try {
            for (String key: extras.keySet()) {
                JSONObject json = new JSONObject();
                json.put(key, extras.get(key));
                retArray.put(json);
            }
        } catch (Exception e) {
            log.error("makeExtraInfoToJSon", e);
        }
        return retArray;
    }
}
