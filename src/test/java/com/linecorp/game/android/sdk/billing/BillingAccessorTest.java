/*
 * Tests BillingAccessor against a GameServer that setUp starts before each test and tearDown
 * stops. setUp also points the proxy address, the coin list URL and the app id in Constants at
 * that server and registers one game token. The first test checks the fields that the coin list
 * call carries. The second test runs a charge and then a use, and reads the balance that results.
 */
package com.linecorp.game.android.sdk.billing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingAccessorTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		// Registers token1 under mid1 in the server's gameTokens map, and every accessor call
		// below passes token1.
		server.gameTokens.put("token1", "mid1");
		// These Constants fields are static, so the assignments reach every accessor call that
		// comes later in the process.
		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = server.baseUrl();
		Constants.CoinListUrl = server.baseUrl() + "/BGW/coin/list";
		Constants.strAppID = "app1";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void coinChargeItemListSendsItsQuery() throws Exception {
		HttpResData res = new BillingAccessor().getCoinChargeItemList("token1");
		assertEquals(200, res.getResCode());
		JSONObject body = new JSONObject(res.getResBody());
		// The appId in the body is the value that setUp put in Constants.strAppID.
		assertEquals("app1", body.getString("appId"));
		assertEquals("GOOGLE", body.getString("appStoreCode"));
	}

	@Test
	public void balanceFollowsChargeAndUse() {
		BillingAccessor accessor = new BillingAccessor();
		accessor.charge("token1", "cp1", "coin", 30L, "JP");
		accessor.use("token1", "cp1", "coin", "item1", 10L, "JP");
		Balance balance = accessor.getBalance("token1", "cp1", "coin");
		// 30 charged minus 10 used leaves 20, both in the total and in CHRG2AMT.
		assertEquals(20, balance.getTOTAMT());
		assertEquals(20, balance.getCHRG2AMT());
	}
}
