/*
 * Tests the in-app purchase jobs that the native side drives through JNIGateway, with
 * ShadowJNIGateway recording each native callback by name. Each test starts the local GameServer,
 * launches the activity, runs the main looper and clears the recorded calls, so assertions see
 * only what the test itself caused. The store's behaviour is switched through the static
 * IabHelper.paid flag and product map, and the billing server's through BillingRoutes.paid and its
 * registered orders. Assertions read the last recorded call for a callback name. tearDown puts
 * every one of those statics back.
 */
package com.linecorp.LGMARBLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.SkuDetails;
import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.ShadowJNIGateway;
import localserver.BillingRoutes;

/**
 * ShadowJNIGateway takes the native side of JNIGateway; the tests read what reached it through
 * last and calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIGateway.class)
public class PurchaseJobsTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own host and server.
	 */
	private final GameHost host = new GameHost();

	@Before
	public void setUp() throws Exception {
		// The billing route lists are static, so they are emptied before the server starts; later
		// assertions compare their whole contents as strings.
		BillingRoutes.confirms.clear();
		BillingRoutes.failLogs.clear();
		host.startServer();
		host.launch();
		// Settling first lets launch-time background work finish, and the reset after it drops
		// those calls from the record.
		host.settle();
		ShadowJNIGateway.reset();
	}

	@After
	public void tearDown() {
		// These static flags outlive the test instance, so each is returned to the unpaid, empty
		// state a test starts from.
		IabHelper.paid = false;
		IabHelper.products.clear();
		BillingRoutes.paid = false;
		// The maintenance test points notice.data at its own file; clearing it here undoes that
		// even when the test fails part-way.
		System.clearProperty("notice.data");
		host.stop();
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about 10 seconds. It then settles once more so that
	 * work posted by the last answer runs, and asserts the condition, so a timeout fails the test
	 * rather than passing silently.
	 */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		host.settle();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Prices are given in millionths: 990000 is reported as 0.99 and 1990000 as 1.99, as the price
	 * assertions below check.
	 */
	private void payingStore() {
		IabHelper.paid = true;
		IabHelper.products.put("gem", new SkuDetails("gem", 990000, "USD"));
		IabHelper.products.put("ruby", new SkuDetails("ruby", 1990000, "USD"));
	}

	/**
	 * Logs in, agrees to the terms screen, and waits until nativeSetMyInfo arrives. The reset then
	 * keeps login callbacks out of the purchase assertions.
	 */
	private void login() throws Exception {
		JNIGateway.Login("ja_JP", "0");
		host.settle();
		// Fails the test if the app did not open the terms screen.
		assertTrue(host.answerTerms(true));
		waitFor(() -> ShadowJNIGateway.last("nativeSetMyInfo") != null);
		ShadowJNIGateway.reset();
	}

	@Test
	public void storeAsShippedSendsNoItemsAndAPurchaseError() throws Exception {
		// Product ids are joined with '|'. With the store left unpaid and empty, the item info is
		// an empty JSON object and the purchase request ends in an error with no start.
		JNIGateway.IAPItemALLListUpdate("gem|ruby", 0);
		JNIGateway.requestIAPProduct("gem");
		host.settle();

		assertArrayEquals(new Object[] { "{}" }, ShadowJNIGateway.last("nativeSendIAPItemInfo"));
		assertArrayEquals(new Object[] { "ERROR", 5 }, ShadowJNIGateway.last("nativePurchasesError"));
		assertNotNull(ShadowJNIGateway.last("nativeLineCoinBalance"));
		assertNull(ShadowJNIGateway.last("nativeIAPStart"));
	}

	@Test
	public void paidStoreGivesPricesAndStartsTheProduct() throws Exception {
		payingStore();
		JNIGateway.IAPItemALLListUpdate("gem", 0);
		host.settle();
		// The item info is a JSON object whose result array holds one PROD and VALUE pair per
		// product.
		JSONArray items = new JSONObject((String) ShadowJNIGateway.last("nativeSendIAPItemInfo")[0]).getJSONArray("result");
		assertEquals(1, items.length());
		assertEquals("gem", items.getJSONObject(0).getString("PROD"));
		String gemPrice = items.getJSONObject(0).getString("VALUE");
		// The price text starts with the currency code and a space, followed by the amount.
		assertTrue(gemPrice, gemPrice.startsWith("USD ") && gemPrice.contains("0.99"));

		assertEquals(gemPrice, JNIGateway.getSkulItemPrice("gem"));
		assertTrue(JNIGateway.getSkulItemPrice("ruby").contains("1.99"));
		// An id the store does not know gives an empty string, not null.
		assertEquals("", JNIGateway.getSkulItemPrice("pearl"));

		JNIGateway.requestIAPProduct("ruby");
		host.settle();
		// nativeIAPStart receives the product id, the price as a float and the currency code.
		assertArrayEquals(new Object[] { "ruby", 1.99f, "USD" }, ShadowJNIGateway.last("nativeIAPStart"));
	}

	@Test
	public void reservedPurchaseIsConfirmedAndAMaintenanceNoticeBlocksIt() throws Exception {
		login();
		payingStore();
		BillingRoutes.paid = true;
		// Each order id is registered on the billing server before it is bought; confirms then
		// lists the confirmed ids in order.
		BillingRoutes.addOrder(host.server, "ORDER-1");
		BillingRoutes.addOrder(host.server, "ORDER-2");
		JNIGateway.requestIAPProduct("gem");
		host.settle();
		JNIGateway.IAPReserveAndPurchase("ORDER-1", "gem", "0.99");
		waitFor(() -> ShadowJNIGateway.last("nativeIAPSuccess") != null);
		assertEquals("[ORDER-1]", BillingRoutes.confirms.toString());

		ShadowJNIGateway.reset();
		// requestIAPPurchase carries the order, product, price and currency in one call, with no
		// requestIAPProduct for ruby before it.
		JNIGateway.requestIAPPurchase("ORDER-2", "ruby", "1.99", "USD");
		waitFor(() -> ShadowJNIGateway.last("nativeIAPSuccess") != null);
		assertEquals("[ORDER-1, ORDER-2]", BillingRoutes.confirms.toString());

		// With the billing server unpaid, the purchase reports an error and the balance, and its
		// order id is posted as a fail log whose body holds a purchaseLogs array.
		BillingRoutes.paid = false;
		BillingRoutes.addOrder(host.server, "ORDER-3");
		ShadowJNIGateway.reset();
		JNIGateway.requestIAPPurchase("ORDER-3", "gem", "0.99", "USD");
		waitFor(() -> ShadowJNIGateway.last("nativeLineCoinBalance") != null);
		assertArrayEquals(new Object[] { "ERROR", 5 }, ShadowJNIGateway.last("nativePurchasesError"));
		assertEquals("ORDER-3", new JSONObject(BillingRoutes.failLogs.get(0)).getJSONArray("purchaseLogs").getJSONObject(0).getString("orderId"));

		// An open maintenance notice replaces the app's notice data, so the next purchase should
		// show the notice body in a dialog instead of succeeding.
		File notices = File.createTempFile("notice-maintenance", ".json");
		notices.deleteOnExit();
		Files.write(notices.toPath(), ("{\"notices\":[{\"id\":\"m-1\",\"revision\":9,\"status\":\"open\",\"type\":\"maintenance\","
				+ "\"title\":\"Maintenance\",\"body\":\"Back soon.\",\"open\":0,\"close\":4102444800000}]}").getBytes(StandardCharsets.UTF_8));
		System.setProperty("notice.data", notices.getPath());
		BillingRoutes.paid = true;
		BillingRoutes.addOrder(host.server, "ORDER-4");
		ShadowJNIGateway.reset();
		JNIGateway.requestIAPProduct("gem");
		JNIGateway.IAPReserveAndPurchase("ORDER-4", "gem", "0.99");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Back soon.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		host.settle();
		assertNull(ShadowJNIGateway.last("nativeIAPSuccess"));

		// The purchase left pending is reserved when the activity pauses and made when it resumes.
		host.controller.pause();
		host.controller.resume();
		waitFor(() -> ShadowJNIGateway.last("nativeIAPSuccess") != null);
		// notice.data still points at the maintenance file here, yet ORDER-4 goes through on
		// resume, and no loading progress end is sent while it was pending.
		assertNull(ShadowJNIGateway.last("nativeEndLoadingProgress"));
		assertEquals("[ORDER-1, ORDER-2, ORDER-3, ORDER-4]", BillingRoutes.confirms.toString());
		// With nothing pending, a pause ends the loading progress and the resume buys nothing.
		host.controller.pause();
		host.controller.resume();
		host.settle();
		assertNotNull(ShadowJNIGateway.last("nativeEndLoadingProgress"));
		// Only the ORDER-4 success is recorded since the reset before it; the second resume adds
		// none.
		assertEquals(1, ShadowJNIGateway.calls("nativeIAPSuccess").size());
		assertEquals(4, BillingRoutes.confirms.size());

		// The activity created again in the same process still makes a purchase.
		System.clearProperty("notice.data");
		// launch builds a new activity without calling startServer, so the static fields
		// startServer clears keep their values from the first activity.
		host.controller.pause().stop().destroy();
		host.launch();
		host.settle();
		BillingRoutes.addOrder(host.server, "ORDER-5");
		ShadowJNIGateway.reset();
		JNIGateway.requestIAPPurchase("ORDER-5", "gem", "0.99", "USD");
		waitFor(() -> ShadowJNIGateway.last("nativeIAPSuccess") != null);
		assertEquals("[ORDER-1, ORDER-2, ORDER-3, ORDER-4, ORDER-5]", BillingRoutes.confirms.toString());
	}

	/**
	 * The helper path takes transaction ids from the caller. Unpaid, a purchase gives the same
	 * ERROR and 5 as the reserved path. Paid, it reports a JSON array of purchases that stays in
	 * the remaining transactions until consumed.
	 */
	@Test
	public void storeHelperPurchasesListsAndConsumes() throws Exception {
		JNIGateway.IAPInit();
		JNIGateway.IAPPurchase("T0", "gem");
		host.settle();
		assertArrayEquals(new Object[] { "ERROR", 5 }, ShadowJNIGateway.last("nativePurchasesError"));

		payingStore();
		JNIGateway.IAPPurchase("T1", "gem");
		host.settle();
		JSONObject bought = new JSONArray((String) ShadowJNIGateway.last("nativePurchases")[0]).getJSONObject(0);
		assertEquals("T1", bought.getString("transactionId"));
		assertEquals("gem", bought.getString("itemId"));

		JNIGateway.IAPGetRemainTransactions();
		host.settle();
		JSONArray remain = new JSONArray((String) ShadowJNIGateway.last("nativeRemainTransactions")[0]);
		assertEquals(1, remain.length());
		assertEquals(bought.getString("purchaseData"), remain.getJSONObject(0).getString("purchaseData"));

		JNIGateway.IAPConsumeItems("T1");
		host.settle();
		JNIGateway.IAPGetRemainTransactions();
		host.settle();
		// After consuming T1 the remaining list is an empty JSON array, sent along with the value
		// 2.
		assertArrayEquals(new Object[] { "[]", 2 }, ShadowJNIGateway.last("nativeRemainTransactions"));
	}
}
