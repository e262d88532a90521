/*
 * Robolectric tests of GuestLoginCore's guest login against a GameServer started for each test.
 * setUp nulls both the GuestLoginCore and AuthAdapterCore singletons, because the first test uses
 * both and their state would otherwise carry into the next test. The first test walks
 * executeGuestLoginAuth through three paths: registering a new guest, answering from stored state,
 * and refreshing tokens when expiry is near. The second test checks that a doubled call leaves in
 * storage the UUID the server received. Listener answers land in results as {state, auth}, and
 * waitForResults reads them while idling the main looper.
 */
package com.linecorp.game.guestlogin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.google.gson.JsonParser;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.commons.extra.AES128;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.game.guestlogin.android.service.GuestLoginAuthService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginCoreTest {
	private GameServer server;
	private final List<Object[]> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		for (Class<?> core : new Class<?>[] {GuestLoginCore.class, AuthAdapterCore.class}) {
			Field instance = core.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void guestLoginRegistersThenAnswersFromStoreThenRefreshes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GuestLoginCore.createInstance(context, "APPID", server.baseUrl(), 10, "NONE");
		GuestLoginCore core = GuestLoginCore.getInstance();
		core.setGuestLoginAuthListenerInstance((state, message, auth) -> results.add(new Object[] {state, auth}));

		// With nothing stored, the call goes to the server and the answer arrives asynchronously;
		// the test expects a MID beginning with "t".
		assertTrue(core.executeGuestLoginAuth());
		waitForResults(1);
		assertEquals(0, results.get(0)[0]);
		GuestAuth registered = (GuestAuth) results.get(0)[1];
		assertTrue(registered.getMid().startsWith("t"));

		// Copies the registered guest into AuthAdapterCore; the test requires authorization state
		// 2 before it checks the stored-answer path.
		AuthAdapterCore.createInstance(context, "APPID", "JP", "ja", "NONE");
		AuthInfo info = new AuthInfo();
		info.setMid(registered.getMid());
		info.setAccessToken(registered.getAccessToken());
		info.setRefreshToken(registered.getRefreshToken());
		info.setExpiresDate(registered.getExpiresDate());
		assertTrue(AuthAdapterCore.getInstance().setAuthInfo(info));
		assertEquals(2, AuthAdapterCore.getInstance().getAuthorizationState());

		// Stored and not near expiry: answered at once, on this thread.
		core.executeGuestLoginAuth();
		assertEquals(2, results.size());
		assertEquals(0, results.get(1)[0]);
		// The answer must carry exactly the MID registered by the first call.
		assertEquals(registered.getMid(), ((GuestAuth) results.get(1)[1]).getMid());

		// Less than two hours left: the tokens are refreshed, the MID stays.
		context.getSharedPreferences("currentGuestUser", 0).edit()
				.putLong("expiresDate", System.currentTimeMillis() + 60000L).commit();
		// The expiry is moved to 60 s from now, directly in the currentGuestUser preferences.
		core.executeGuestLoginAuth();
		waitForResults(3);
		assertEquals(0, results.get(2)[0]);
		GuestAuth refreshed = (GuestAuth) results.get(2)[1];
		assertEquals(registered.getMid(), refreshed.getMid());
		assertNotEquals(registered.getAccessToken(), refreshed.getAccessToken());
		// 7200000 ms is two hours, so the refreshed expiry must lie beyond the window that
		// triggered the refresh, and the access token must differ from the registered one.
		assertTrue(refreshed.getExpiresDate() > System.currentTimeMillis() + 7200000L);
	}

	@Test
	public void secondCallWhileRegisteringKeepsTheRegisteredUuid() throws Exception {
		List<String> uuids = new ArrayList<>();
		// The register route records the uuid from each JSON body and always answers with the same
		// guest t1, so both calls get identical replies.
		server.route(GuestLoginAuthService.API_REGISTER, request -> {
			uuids.add(JsonParser.parseString(request.body).getAsJsonObject().get("uuid").getAsString());
			return new GameServer.Reply(200, "{\"statusCode\":0,\"statusMessage\":\"Success.\",\"MID\":\"t1\","
					+ "\"accessToken\":\"a\",\"refreshToken\":\"r\",\"expireTime\":86400}");
		});
		Context context = RuntimeEnvironment.getApplication();
		GuestLoginCore.createInstance(context, "APPID", server.baseUrl(), 10, "NONE");
		GuestLoginCore core = GuestLoginCore.getInstance();
		core.setGuestLoginAuthListenerInstance((state, message, auth) -> results.add(new Object[] {state, auth}));

		// Two calls are made before any answer is processed; waitForResults(1) stops at the first
		// answer and asserts that exactly one is there at that moment.
		core.executeGuestLoginAuth();
		core.executeGuestLoginAuth();
		waitForResults(1);
		String stored = context.getSharedPreferences("currentGuestUser", 0).getString("UUID", "");
		// The stored UUID, decrypted with seed 75017621, must equal the first uuid the server saw,
		// so the second call did not replace it.
		assertEquals(uuids.get(0), AES128.decrypt(context, 75017621, stored));
	}

	/**
	 * Up to 500 rounds of idling the main looper and sleeping 20 ms, ending with an exact count
	 * check.
	 */
	private void waitForResults(int count) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (results.size() >= count) {
				break;
			}
			Thread.sleep(20);
		}
		assertEquals(count, results.size());
	}
}
