/*
 * Static helpers for Google purchases. getBasicPurchaseInfo builds the PurchaseInfo that
 * GoogleBillingPlugin extends with API parameters. reservePurchase posts those parameters,
 * together with the app id, locale country and device IPv4 address, to a given reservation URL and
 * parses the reply into an Order. getIPAddress supplies that address. One static HttpManager is
 * shared by every call.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.PurchaseInfo;

import org.apache.http.conn.util.InetAddressUtils;

public class PurchaseSetting {
	
	public static final String TAG = PurchaseSetting.class.getName();

	// http method
	private static HttpManager httpManager = new HttpManagerImpl();
	
	public static PurchaseInfo getBasicPurchaseInfo(PG pg, String userId, String productId){
		PurchaseInfo purchaseInfo = new PurchaseInfo();
		purchaseInfo.userHash = userId;
		purchaseInfo.productId = productId;
		purchaseInfo.pg = pg;
		
		Log.i(TAG, "check languageCode:" + Constants.lang + ", countryCode:" + Constants.country);
		Log.i(TAG, "check default locale:" + Locale.getDefault().toString());
		// Uses the SDK's configured language and country rather than the device default logged
		// above; for example, lang "ja" and country "JP" give ja_JP, and "JP" later becomes the
		// location parameter.
		purchaseInfo.locale = new Locale(Constants.lang, Constants.country);
		Log.i(TAG, "set locale:" + purchaseInfo.locale.toString());
		
		// Every purchase built here is marked consumable.
		purchaseInfo.consumable = true;
	
		return purchaseInfo;
	}
	
	/**
	 * Expects the apiParam keys added in doPurchase; a missing key puts null into the form map.
	 */
	public static Order reservePurchase(String gameToken, String reservationUrl, PurchaseInfo purchaseInfo){
		Order result = new Order();
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", 	purchaseInfo.apiParam.get("productId"));
		params.put("currency", 		purchaseInfo.apiParam.get("currency"));
		params.put("price", 		purchaseInfo.apiParam.get("price"));
		params.put("appStoreCode", 	purchaseInfo.apiParam.get("appStoreCode"));
		params.put("shopOrderId", 	purchaseInfo.apiParam.get("shopOrderId"));
		params.put("cpId", 			purchaseInfo.apiParam.get("cpId"));
		params.put("location", 		purchaseInfo.locale.getCountry());
		params.put("appId", 		Constants.strAppID);
		// The first non-loopback IPv4 address, or "" when none is found.
		params.put("remoteIp", 		getIPAddress(true));

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("X-LGApp-GameToken", gameToken);
		
		Gson gson = new Gson();

		HttpReqParams param = new HttpReqParams();
		param.setHeaders(headers);
		param.setParams(params);

		try {

			// The reservation URL is used whole, so the path is empty.
			HttpResData resData = httpManager.httpCallWithPOST(reservationUrl, "", param);
			Log.d(TAG, "[resData] resData : " + resData.getResBody());
			
			result = new Order();
			if(resData != null)
				result = gson.fromJson(resData.getResBody(), Order.class);
			
		} catch (Exception e) {
			// Any failure, including an unparseable body, yields an empty Order instead of an
			// exception.
			Log.e(TAG, "[SetDataThread] e : " + e.getMessage());
			result = new Order();
		}
		
		return result; 
	}
	
	/**
	 * Scans interfaces and their addresses in enumeration order and returns the first non-loopback
	 * address of the requested family, so devices with several networks may report whichever comes
	 * first.
	 */
	public static String getIPAddress(boolean useIPv4) {
		String sAddr = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						// Upper-casing with a fixed English locale gives stable IPv6 hex digits
						// whatever the device locale.
						sAddr = addr.getHostAddress().toUpperCase(Locale.ENGLISH);
						Log.d(TAG, "[getIPAddress] sAddr : " + sAddr);
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr); 
						if (useIPv4) {
							if (isIPv4) 
								return sAddr; 
						} else {
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop IPv6 zone index suffix
								// For example, "FE80::1%WLAN0" becomes "FE80::1"; an address
								// without '%' is returned unchanged.
								return delim<0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ignored) { } // any failure yields an empty address
		// Reached when no address matches or when listing interfaces throws.
		return "";
	}
}
