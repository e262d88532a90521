/*
 * Static state is shared by all purchases: the application context, the fail-log URL, shop
 * handlers by name, and one HandlerThread with its Handler. purchaseItem calls initBilling itself
 * when no worker exists, and onDestroyContext undoes it. Each purchase gets its own Flow, which
 * moves between the billing thread and the main thread by posting runnables, so a field set in one
 * step is read by the next on the other thread.
 */
package jp.quatenex.common.android.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.api.util.HttpUtil;
import jp.quatenex.common.android.billing.api.util.ParameterUtil;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.HttpPostRequest;
import jp.quatenex.common.android.billing.commons.HttpUrlConnectionHelper;
import jp.quatenex.common.android.billing.commons.LocaleFlag;
import jp.quatenex.common.android.billing.google.BillingManagerGooglePlugin;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.IabResult;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import jp.quatenex.common.android.billing.log.PurchaseFailInfo;
import jp.quatenex.common.android.billing.model.ConfirmInfo;

import org.json.JSONObject;

/**
 * Runs purchases: the shop server's reservation (on the billing thread), the store purchase with
 * the order id as developer payload, the confirm of the receipt at the reservation's confirm URL,
 * the consume, then the result to the BillingListener on the main thread. A failure after the
 * store has charged is posted to the fail-log URL.
 */
public class InAppBilling {
	private static final BillingLog log = new BillingLog("billing");
	private static final String IAB_VERSION = "3";
	/**
	 * Written by setShopServer and read on the billing thread, hence synchronized; an unregistered
	 * shop name gives null, which reserve treats as a failed reservation.
	 */
	private static final Map<String, BillingShopApiHandler> shopServers = Collections.synchronizedMap(new HashMap<String, BillingShopApiHandler>());
	private static Context context;
	private static String failLogUrl;
	private static HandlerThread thread;
	private static Handler worker;

	/** Keeps the application context and starts the billing thread. */
	public static synchronized void initBilling(Context ctx) {
		context = ctx.getApplicationContext();
		// Repeated calls reuse the running thread and only replace the context.
		if (thread == null) {
			thread = new HandlerThread("InAppBilling");
			thread.start();
			worker = new Handler(thread.getLooper());
		}
	}

	public static void setFailLog(Context ctx, String url) {
		failLogUrl = url;
	}

	public static void setShopServer(String shopName, BillingShopApiHandler handler) {
		shopServers.put(shopName, handler);
	}

	/** Releases what initBilling took: the billing thread and the context. */
	public static synchronized void onDestroyContext() {
		if (thread != null) {
			// quitSafely runs messages already due, then stops the looper; later posts to the old
			// Handler, including ones from a running Flow, are not run.
			thread.quitSafely();
		}
		thread = null;
		worker = null;
		context = null;
	}

	public static synchronized void purchaseItem(Activity activity, BillingListener listener, String shopName, PurchaseInfo purchaseInfo) {
		// No worker yet, or one cleared by onDestroyContext: start a thread, taking the context
		// from the activity.
		if (worker == null) {
			initBilling(activity);
		}
		final Flow flow = new Flow(activity, listener, purchaseInfo);
		// The Flow keeps its own worker and context references, taken under the class lock, so
		// clearing the statics later does not change them.
		flow.worker = worker;
		flow.context = context;
		// reservePurchase runs on the billing thread; the handler is looked up by shop name only
		// when this runnable runs.
		flow.worker.post(new Runnable() {
			@Override
			public void run() {
				flow.reserve(shopServers.get(shopName));
			}
		});
	}

	/** One purchase, step by step. */
	private static class Flow {
		final Activity activity;
		final BillingListener listener;
		final PurchaseInfo pi;
		final Handler main = new Handler(Looper.getMainLooper());
		Handler worker;
		Context context;
		ReservationResult reservation;
		BillingManagerGooglePlugin plugin;
		Purchase purchase;

		Flow(Activity activity, BillingListener listener, PurchaseInfo pi) {
			this.activity = activity;
			this.listener = listener;
			this.pi = pi;
		}

		/** On the billing thread. */
		void reserve(BillingShopApiHandler handler) {
			reservation = handler == null ? null : handler.reservePurchase(pi);
			plugin = pi.pg.getPlugin();
			if (reservation == null || reservation.status != 0 || plugin == null) {
				// With no reservation the message reads "Reservation failed: null"; nothing was
				// charged, so no fail log is posted.
				finish(false, "Reservation failed: " + reservation);
				return;
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					// The store purchase needs the activity, so it starts on the main thread.
					plugin.launchPurchase(activity, pi.productId, reservation.nhnOrderId, new IabHelper.OnIabPurchaseFinishedListener() {
						@Override
						public void onIabPurchaseFinished(IabResult result, Purchase bought) {
							purchased(result, bought);
						}
					});
				}
			});
		}

		/** On the main thread, the store's answer. */
		void purchased(IabResult result, Purchase bought) {
			// Ends without fail, which reads purchase for its log; here purchase is still null.
			if (result.isFailure()) {
				finish(false, "Store: " + result);
				return;
			}
			purchase = bought;
			// The confirm HTTP call blocks, so it runs on the billing thread.
			worker.post(new Runnable() {
				@Override
				public void run() {
					confirm();
				}
			});
		}

		/** On the billing thread. */
		void confirm() {
			ConfirmInfo ci = new ConfirmInfo();
			ci.userId = pi.userHash;
			ci.signedData = purchase.getOriginalJson();
			ci.signature = purchase.getSignature();
			ci.pg = pi.pg;
			ci.iabVersion = IAB_VERSION;
			int status;
			String message;
			try {
				HttpPostRequest request = post(formBody(ParameterUtil.makePurchaseConfirmListParam(ci)));
				LocaleFlag language = LocaleFlag.getInstance(pi.locale);
				if (language != null) {
					request.headers.put("Accept-Language", language.languageTag);
				}
				status = request.execute(reservation.confirmUrl, HttpUtil.urlEncodedContentType);
				// A body that is not JSON throws and is reported below as status -1.
				JSONObject answer = new JSONObject(request.responseBody);
				message = answer.optString("statusMessage");
				// Success needs HTTP 200 and a body statusCode of 0; a missing statusCode reads as
				// -1. E.g. HTTP 200 with statusCode 3 fails with status 3, and HTTP 500 without
				// statusCode fails with 500.
				if (status == 200 && answer.optInt("statusCode", -1) == 0) {
					confirmed();
					return;
				}
				status = answer.optInt("statusCode", status);
			} catch (Exception e) {
				log.error("confirm", e);
				status = -1;
				message = e.toString();
			}
			fail(status, "Confirm: " + message);
		}

		void confirmed() {
			// Items not marked consumable succeed once confirmed, skipping the store consume.
			if (!pi.consumable) {
				finish(true, "Purchased.");
				return;
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					plugin.consume(purchase, new IabHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase consumed, final IabResult result) {
							if (result.isSuccess()) {
								finish(true, "Purchased.");
							} else {
								// fail makes a network post, so a consume error goes back to the
								// billing thread, logged with the store's response code.
								worker.post(new Runnable() {
									@Override
									public void run() {
										fail(result.getResponse(), "Consume: " + result);
									}
								});
							}
						}
					});
				}
			});
		}

		/** On the billing thread: posts the fail log of the charged purchase, then ends in false. */
		void fail(int status, String message) {
			// Reads reservation and purchase without null checks; both callers, confirm and a
			// failed consume, run after both are set.
			PurchaseFailInfo info = new PurchaseFailInfo();
			info.userHash = pi.userHash;
			info.orderId = reservation.nhnOrderId;
			info.receipt = purchase.getOriginalJson();
			info.productId = pi.productId;
			info.issueTime = System.currentTimeMillis();
			info.statusCode = status;
			info.statusMsg = message;
			info.confirmUrl = reservation.confirmUrl;
			info.pgCode = pi.pg.toString();
			info.iabVersion = IAB_VERSION;
			// A failed log post is only written to the local log, so the listener still gets its
			// result.
			try {
				String bundleId = context.getPackageName();
				post(ParameterUtil.makeErrorLogJSonParam(bundleId, Collections.singletonList(info)).toString()).execute(failLogUrl, HttpUtil.jsonContentType);
			} catch (Exception e) {
				log.error("fail log", e);
			}
			finish(false, message);
		}

		void finish(final boolean result, final String message) {
			final String orderId = reservation == null ? null : reservation.nhnOrderId;
			// The listener runs on the main thread, whichever thread finish was called from.
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onPurchaseResult(new BillingResult(result, message, orderId));
				}
			});
		}

		HttpPostRequest post(final String body) {
			HttpPostRequest request = new HttpPostRequest() {
				@Override
				public byte[] createRequestBodyData() throws UnsupportedEncodingException {
					return getBytesFromString(body);
				}
			};
			request.headers.put("User-Agent", HttpUrlConnectionHelper.getCachedUserAgent(context, context.getPackageName()));
			return request;
		}

		/**
		 * Form-encodes the map: key and value UTF-8 URL-encoded, pairs joined by '&', a null value
		 * sent empty, in the map's iteration order. E.g. a=1, b=null, c="x y" gives a=1&b=&c=x+y.
		 */
		static String formBody(Map<String, String> params) throws UnsupportedEncodingException {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = param.getValue() == null ? "" : param.getValue();
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			return body.toString();
		}
	}
}
