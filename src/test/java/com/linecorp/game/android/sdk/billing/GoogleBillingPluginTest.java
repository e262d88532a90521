/*
 * Tests the Google purchase path against a GameServer whose /BGW/purchase route setUp wires into
 * Constants.ReservationUrl. setUp also clears BillingRoutes.confirms, so each test starts with no
 * recorded confirmations. tearDown resets the static IabHelper.paid flag and stops the server. One
 * test drives a full inappPurchase through LineGameSDK with a purchase reply that has an empty
 * body, and then checks the toasts. The other test calls PurchaseSetting.reservePurchase directly
 * and checks the Order it parses.
 */
package com.linecorp.game.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.android.sdk.LineGameSDK;
import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import localserver.BillingRoutes;
import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleBillingPluginTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.gameTokens.put("token1", "mid1");
		Constants.ReservationUrl = server.baseUrl() + "/BGW/purchase";
		Constants.strAppID = "APPID";
		BillingRoutes.confirms.clear();
	}

	@After
	public void tearDown() {
		IabHelper.paid = false;
		server.stop();
	}

	@Test
	public void nullReservationEndsFalse() throws Exception {
		// The static paid flag is set for this test only, and tearDown puts it back to false.
		IabHelper.paid = true;
		// Replaces the reservation route with status 200 and an empty body, which is the
		// reservation reply this test covers.
		server.route("/BGW/purchase", request -> new GameServer.Reply(200, ""));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LineGameSDK sdk = new LineGameSDK(activity, new Handler(Looper.getMainLooper()));
		sdk.initLineGameSDK("NONE", false);
		sdk.setLineGameSDKBillingListener(null, null, null);
		sdk.inappPurchase(activity, "gem", "0.99", "USD");
		// Pumps the main looper up to 500 times, 20 ms apart, until the latest toast starts with
		// "[default] ". String.valueOf turns a missing toast into "null", so the check cannot
		// throw before the first toast appears.
		for (int i = 0; i < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("[default] "); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(ShadowToast.showedToast("[default]Purchase Error"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("[default] BillingResult[result=false"));
		// The purchase must not reach confirmation, so the list cleared in setUp has to stay
		// empty.
		assertTrue(BillingRoutes.confirms.isEmpty());
		sdk.dispose();
	}

	@Test
	public void reservePurchaseParsesTheOrder() {
		PurchaseInfo purchaseInfo = PurchaseSetting.getBasicPurchaseInfo(PG.GOOGLE, "mid1", "gem");
		Order order = PurchaseSetting.reservePurchase("token1", Constants.ReservationUrl, purchaseInfo);
		// No route is overridden here, so the server's own /BGW/purchase handling produces this
		// order.
		assertEquals("0", order.getStatus());
		assertNotNull(order.getOrderId());
	}
}
