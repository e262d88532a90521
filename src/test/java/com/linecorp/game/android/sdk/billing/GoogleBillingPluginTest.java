package com.linecorp.game.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.constants.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.SkuDetails;
import localserver.BillingRoutes;
import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleBillingPluginTest {
	private GameServer server;
	private GoogleBillingPlugin plugin;
	private BillingResult result;
	private boolean onMain;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.gameTokens.put("token1", "mid1");
		Constants.ReservationUrl = server.baseUrl() + "/BGW/purchase";
		Constants.BILLING_GW_ADDRESS = server.baseUrl();
		Constants.inAppBillingSetFailLog = server.baseUrl() + "/register/log";
		BillingRoutes.confirms.clear();
		BillingRoutes.failLogs.clear();
		IabHelper.products.put("gem", new SkuDetails("gem", 990000, "USD"));
	}

	@After
	public void tearDown() {
		IabHelper.paid = false;
		BillingRoutes.paid = false;
		if (plugin != null) {
			plugin.dispose();
		}
		server.stop();
	}

	/** The shop handler as the SDK's default one joins it: the reservation through PurchaseSetting. */
	private static ReservationResult reserve(PurchaseInfo purchaseInfo) {
		Order order = PurchaseSetting.reservePurchase("token1", Constants.ReservationUrl, purchaseInfo);
		ReservationResult reservation = new ReservationResult();
		reservation.status = Integer.parseInt(order.getStatus());
		reservation.nhnOrderId = order.getOrderId();
		reservation.confirmUrl = Constants.ConfirmUrl(order.getOrderId());
		return reservation;
	}

	private void purchase(BillingShopApiHandler shop) throws Exception {
		plugin = new GoogleBillingPlugin(RuntimeEnvironment.getApplication(), billingResult -> {
			result = billingResult;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}, shop);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin.doPurchase(activity, "mid1", "gem", "0.99", "USD");
		for (int i = 0; i < 500 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(result);
		assertTrue(onMain);
	}

	@Test
	public void storeAsShippedEndsFalseWithoutConfirm() throws Exception {
		purchase(GoogleBillingPluginTest::reserve);
		assertFalse(result.result);
		assertTrue(BillingRoutes.confirms.isEmpty());
	}

	@Test
	public void paidStoreReservesConfirmsAndSucceeds() throws Exception {
		IabHelper.paid = true;
		BillingRoutes.paid = true;
		purchase(GoogleBillingPluginTest::reserve);
		assertTrue(result.toString(), result.result);
		assertEquals(1, BillingRoutes.confirms.size());
		assertTrue(BillingRoutes.failLogs.isEmpty());
	}

	@Test
	public void refusedConfirmEndsFalseWithFailLogOfTheOrder() throws Exception {
		IabHelper.paid = true;
		purchase(GoogleBillingPluginTest::reserve);
		assertFalse(result.result);
		assertEquals(1, BillingRoutes.failLogs.size());
		JSONObject failLog = new JSONObject(BillingRoutes.failLogs.get(0)).getJSONArray("purchaseLogs").getJSONObject(0);
		assertEquals(BillingRoutes.confirms.get(0), failLog.getString("orderId"));
		assertEquals(402, failLog.getInt("statusCode"));
	}

	@Test
	public void nullReservationEndsFalse() throws Exception {
		IabHelper.paid = true;
		purchase(purchaseInfo -> null);
		assertFalse(result.result);
		assertTrue(BillingRoutes.confirms.isEmpty());
	}

	@Test
	public void reservePurchaseParsesTheOrder() {
		PurchaseInfo purchaseInfo = PurchaseSetting.getBasicPurchaseInfo(PG.GOOGLE, "mid1", "gem");
		Order order = PurchaseSetting.reservePurchase("token1", Constants.ReservationUrl, purchaseInfo);
		assertEquals("0", order.getStatus());
		assertNotNull(order.getOrderId());
	}
}
