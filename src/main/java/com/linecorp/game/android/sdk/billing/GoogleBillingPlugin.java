/*
 * Wraps a third-party in-app billing library for Google Play purchases. Each constructor sets the
 * library's debug flag, creates the Google plugin, and starts IAB setup, whose result is only
 * logged. It then initialises InAppBilling and its fail log. Purchases are registered and placed
 * under the shop key "SHOP_GOOGLE". A listener must be supplied by the three-argument constructor
 * or by setGoogleBillingPluginListener before doPurchase, or the purchase is skipped with an error
 * log. The host activity must forward its results through onActivityResult, and dispose releases
 * the library state.
 */
package com.linecorp.game.android.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;

import java.util.Random;

import jp.quatenex.common.android.billing.BillingConfig;
import jp.quatenex.common.android.billing.BillingListener;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.InAppBilling;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.google.BillingManagerGooglePlugin;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.IabResult;

public class GoogleBillingPlugin {
	
	public static final String TAG = GoogleBillingPlugin.class.getName();
	
	/**
	 * Stays null after the one-argument constructor; doPurchase checks it before doing anything.
	 */
	private BillingListener billingListener = null;
	/**
	 * Kept so dispose can release IAB without looking the plugin up again.
	 */
	private BillingManagerGooglePlugin googlePlugin = null;
	
	/**
	 * Sets up billing without a listener or shop server;
	 * call setGoogleBillingPluginListener before purchasing.
	 * @param context
	 */
	public GoogleBillingPlugin(Context context) {

		BillingConfig.setDebug(Constants.isDebugMode);
		BillingManagerGooglePlugin.create();
		// Fetched right after create(): the Google plugin that handles setup and activity results.
		googlePlugin = PG.GOOGLE.getPlugin();
		// Setup completes asynchronously; the constructor returns without waiting, and a failed
		// result is only logged.
		googlePlugin.setupIAB(context, 
				// OnIABSetupFinishedListener
				new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess())
							Log.i(TAG, "setupIAB success. result:" + result.toString());
						else
							Log.i(TAG, "setupIAB fail. result:" + result.toString());
					}
		});

		// Runs after the Google plugin is created and setup has started.
		InAppBilling.initBilling(context);
		
		InAppBilling.setFailLog(context,Constants.inAppBillingSetFailLog);
		
	}
	
	/**
	 * Does the same setup as the one-argument constructor, but also stores the listener and
	 * registers the shop handler, so doPurchase can be called right away.
	 */
	public GoogleBillingPlugin(final Context context, BillingListener billingListener, BillingShopApiHandler shopApihandler) {

		this.billingListener = billingListener;

		BillingConfig.setDebug(Constants.isDebugMode);
		BillingManagerGooglePlugin.create();
		googlePlugin = PG.GOOGLE.getPlugin();
		googlePlugin.setupIAB(context, 
				// OnIABSetupFinishedListener
				new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess())
							Log.i(TAG, "setupIAB success. result:" + result.toString());
						else
							Log.i(TAG, "setupIAB fail. result:" + result.toString());
					}
		});
		

		InAppBilling.initBilling(context);
		// The key must match the one passed to purchaseItem in doPurchase.
		InAppBilling.setShopServer("SHOP_GOOGLE", shopApihandler);
		
		InAppBilling.setFailLog(context,Constants.inAppBillingSetFailLog);
		
	}

	/**
	 * Sets the purchase listener and registers the shop API handler.
	 * @param billingListener
	 * @param shopApihandler
	 */
	public void setGoogleBillingPluginListener(BillingListener billingListener, BillingShopApiHandler shopApihandler){
		this.billingListener = billingListener;
		// Calling this again replaces both the listener and the handler registered under
		// "SHOP_GOOGLE".
		InAppBilling.setShopServer("SHOP_GOOGLE", shopApihandler);
	}
	
	public void dispose() {
		InAppBilling.onDestroyContext();
		// Null-checked because dispose may run even if plugin creation left the field unset.
		if(googlePlugin != null)
			googlePlugin.disposeIab();
	}

	/**
	 * 인앱 결제
	 * @param activity
	 * @param userId 사용자 ID
	 * @param productId 제품ID
	 * @param price 가격(e.g.: 10.00)
	 * @param currency 통화코드(e.g.: USD)
	 */
	public void doPurchase(Activity activity, String userId, String productId, String price, String currency){
		
		Log.d(TAG, "[doPurchase] start");
		if(billingListener == null){
			Log.e(TAG, "[doPurchase] billingListener is null.");
			
		}else{
		
			// Starts from the user, product, locale and consumable flag set by PurchaseSetting,
			// then adds the API parameters that reservePurchase later reads back by name.
			PurchaseInfo purchaseInfo = PurchaseSetting.getBasicPurchaseInfo(PG.GOOGLE, userId, productId);
			purchaseInfo.addApiParam("appStoreCode", "GOOGLE");
			purchaseInfo.addApiParam("cpId", Constants.CpID);
			purchaseInfo.addApiParam("productId", productId);
			// A fresh random long is drawn for each purchase; it can be negative, for example
			// "-42", and is stored as decimal text.
			purchaseInfo.addApiParam("shopOrderId", String.valueOf(new Random().nextLong()));
			purchaseInfo.addApiParam("price", price);
			purchaseInfo.addApiParam("currency", currency);
			// Reads the id back from apiParam so returnParam and the API parameter hold the same
			// order id.
			purchaseInfo.returnParam = purchaseInfo.apiParam.get("shopOrderId");
			Log.i(TAG, "[doPurchase] purchaseInfo:" + purchaseInfo.toString());
			
			// Purchase results arrive through billingListener, not as a return value.
			InAppBilling.purchaseItem(activity, billingListener, "SHOP_GOOGLE", purchaseInfo);
		
			Log.d(TAG, "[doPurchase] end");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "[onActivityResult] - purchase is done. requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
		
		// Gets the plugin from PG again instead of the field; this relays the Google Play purchase
		// result to the library.
		PG.GOOGLE.getPlugin().handleActivityResult(requestCode, resultCode, data);
	}
	
}
