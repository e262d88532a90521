package jp.quatenex.common.android.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

import jp.quatenex.common.android.billing.BillingConfig;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import jp.quatenex.common.android.billing.google.iab3.SkuDetailResult;

/**
 * The Google Play plugin: owns the store's IabHelper from setupIAB to disposeIab.
 */
public class BillingManagerGooglePlugin {
	private IabHelper helper;

	/** Registers a new plugin as the one of PG.GOOGLE. */
	public static void create() {
		PG.GOOGLE.setPlugin(new BillingManagerGooglePlugin());
	}

	public void setupIAB(Context context, IabHelper.OnIabSetupFinishedListener listener) {
		helper = new IabHelper(context, "");
		helper.enableDebugLogging(BillingConfig.isDebug());
		helper.startSetup(listener);
	}

	/** Asks the store for these products' details; blocks until it answers. */
	public SkuDetailResult getSkuDetails(ArrayList<String> skus) {
		return helper.querySkuDetails(skus);
	}

	public SkuDetailResult getSkuDetails(String sku) {
		return getSkuDetails(new ArrayList<String>(Collections.singletonList(sku)));
	}

	/** Starts the store's purchase of sku; payload comes back in the Purchase. Call on the main thread. */
	public void launchPurchase(Activity activity, String sku, String payload, IabHelper.OnIabPurchaseFinishedListener listener) {
		helper.launchPurchaseFlow(activity, sku, GoogleConfig.requestCodePurchase, listener, payload);
	}

	/** Call on the main thread. */
	public void consume(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
		helper.consumeAsync(purchase, listener);
	}

	/** Hands the store's purchase screen result to the helper; true when it was the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void disposeIab() {
		helper.dispose();
		helper = null;
	}
}
