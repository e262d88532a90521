/*
 * Stand-in for the app store's in-app billing client (the Play billing v3 helper). There is no
 * store here, so it answers unpaid: setup reports billing unavailable, SKU queries fail,
 * purchases are not made and inventories hold nothing. Only tests may set it paid; a paid store
 * sells the products a test put in, completes a purchase at once (it shows no purchase screen),
 * signs the receipt with its SHA-256 digest and keeps it owned until consumed. Listeners are
 * called on the main thread.
 */
package jp.quatenex.common.android.billing.google.iab3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class IabHelper {
	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ITEM_UNAVAILABLE = 4;
	static final int ITEM_NOT_OWNED = 8;

	/** Set only by tests (src/test): the store then answers as paid. */
	public static boolean paid = false;
	/** The products a paid store sells, by SKU; filled only by tests. */
	public static final Map<String, SkuDetails> products = new HashMap<String, SkuDetails>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Purchase> owned = new ArrayList<Purchase>();
	private boolean debug;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	private IabResult state() {
		IabResult result = paid ? new IabResult(OK, "Setup successful.") : new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		if (debug) {
			Log.d("IabHelper", result.toString());
		}
		return result;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = state();
		main.post(() -> listener.onIabSetupFinished(result));
	}

	/** Blocks until the store answers. */
	public SkuDetailResult querySkuDetails(List<String> skus) {
		ArrayList<SkuDetails> found = new ArrayList<SkuDetails>();
		for (String sku : skus) {
			if (paid && products.containsKey(sku)) {
				found.add(products.get(sku));
			}
		}
		return new SkuDetailResult(state(), found);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String payload) {
		IabResult result = state();
		Purchase purchase = null;
		if (result.isSuccess() && !products.containsKey(sku)) {
			result = new IabResult(ITEM_UNAVAILABLE, "Item is unavailable for purchase: " + sku);
		} else if (result.isSuccess()) {
			purchase = buy(sku, payload);
			owned.add(purchase);
		}
		final IabResult answer = result;
		final Purchase bought = purchase;
		main.post(() -> listener.onIabPurchaseFinished(answer, bought));
	}

	private Purchase buy(String sku, String payload) {
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", "GPA." + UUID.randomUUID());
			json.put("packageName", context.getPackageName());
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("developerPayload", payload);
			json.put("purchaseToken", UUID.randomUUID().toString());
			String data = json.toString();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
			return new Purchase(data, Base64.getEncoder().encodeToString(digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in shows no purchase screen, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final IabResult result = state();
		final Inventory inventory = new Inventory(new ArrayList<Purchase>(owned));
		main.post(() -> listener.onQueryInventoryFinished(result, inventory));
	}

	private IabResult consume(Purchase purchase) {
		return owned.remove(purchase) ? new IabResult(OK, "Successful consume of sku " + purchase.getSku()) : new IabResult(ITEM_NOT_OWNED, "Item not owned.");
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = consume(purchase);
		main.post(() -> listener.onConsumeFinished(purchase, result));
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		main.post(() -> listener.onConsumeMultiFinished(purchases, results));
	}

	/** Nothing is bound, so nothing is released. */
	public void dispose() {
	}
}
