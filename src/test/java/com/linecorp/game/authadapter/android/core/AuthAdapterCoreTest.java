/*
 * Robolectric tests of AuthAdapterCore's verify call and of how it stores the MID, run against a
 * GameServer that is started fresh for each test and stopped afterwards. setUp clears the private
 * static sInstance by reflection, so each createInstance builds a new core. The listener lambda
 * appends {state, gameToken} to results. Asynchronous verify answers only appear once the main
 * looper runs, which is what waitForResults does. loggedInCore must run before verify, so that the
 * core already holds a MID and tokens.
 */
package com.linecorp.game.authadapter.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.linecorp.game.authadapter.android.service.ServerCommunicator;
import com.linecorp.game.commons.extra.AES128;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import localserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthAdapterCoreTest {
	private static final String MID = "u0123456789abcdef";
	private GameServer server;
	private Context context;
	private final List<Object[]> results = new ArrayList<>();
	/**
	 * The message argument is dropped, so each entry holds the state at index 0 and the game token
	 * at index 1, and the asserts read index 0.
	 */
	private final AuthAdapterCoreListener listener = (state, message, gameToken) -> results.add(new Object[] {state, gameToken});

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		context = RuntimeEnvironment.getApplication();
		// Without resetting the singleton to null, a later test would get the core an earlier test
		// created, along with its stored auth info.
		Field instance = AuthAdapterCore.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void verifyReportsInvalidUrlServerErrorAndNoAnswer() throws Exception {
		AuthAdapterCore core = loggedInCore();
		// An empty URL is answered synchronously: results must already hold one entry, with state
		// 131088, before any looper idling.
		core.verify("", 10, listener);
		assertEquals(1, results.size());
		assertEquals(131088L, results.get(0)[0]);

		// An unrouted path on the live server: the test expects the HTTP status 404 itself as the
		// state.
		core.verify(server.baseUrl() + "/missing", 10, listener);
		waitForResults(2);
		assertEquals(404L, results.get(1)[0]);

		// A 200 reply whose body is HTML must give 131089, a different state from the HTTP-error
		// case above.
		server.route(ServerCommunicator.API_LOGIN_VERIFY, request -> new GameServer.Reply(200, "<html></html>"));
		core.verify(server.baseUrl(), 10, listener);
		waitForResults(3);
		assertEquals(131089L, results.get(2)[0]);

		// The URL is saved before stop, so the request goes to a port nothing listens on. Only a
		// state other than 0 and 200 is required, and the game token must stay empty.
		String stopped = server.baseUrl();
		server.stop();
		core.verify(stopped, 10, listener);
		waitForResults(4);
		assertNotEquals(0L, results.get(3)[0]);
		assertNotEquals(200L, results.get(3)[0]);
		assertEquals("", core.getGameToken());
	}

	@Test
	public void valueStoredTheEarlierWayIsReadAndStoredAgain() throws Exception {
		// Encrypts MID with AES/ECB/PKCS5Padding under a key from generate16ByteKey("MID"),
		// encodes it as Base64 without line wraps, and writes it under the preference key the core
		// reads.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES128.generate16ByteKey("MID").getBytes(StandardCharsets.UTF_8), "AES"));
		String legacy = Base64.encodeToString(cipher.doFinal(MID.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		SharedPreferences prefs = context.getSharedPreferences("AuthAdapterCore_Prefs", Context.MODE_PRIVATE);
		prefs.edit().putString("MID", legacy).commit();
		// createInstance runs after the commit, so it sees the value written in the other format.
		AuthAdapterCore.createInstance(context, "APPID", "JP", "ja", "NONE");

		assertEquals(MID, AuthAdapterCore.getInstance().getMID());
		// The stored value must have changed and must now decrypt through AES128.decrypt with seed
		// 75017601, so the core rewrote it in that format.
		assertNotEquals(legacy, prefs.getString("MID", ""));
		assertEquals(MID, AES128.decrypt(context, 75017601, prefs.getString("MID", "")));
	}

	private AuthAdapterCore loggedInCore() {
		AuthAdapterCore.createInstance(context, "APPID", "JP", "ja", "NONE");
		AuthAdapterCore core = AuthAdapterCore.getInstance();
		// Expiry is set one day ahead (86400000 ms). setAuthInfo must return true, or verify would
		// run without a MID.
		assertTrue(core.setAuthInfo(MID, "access", "refresh", new Date(System.currentTimeMillis() + 86400000L)));
		return core;
	}

	/**
	 * Polls up to 500 times with 20 ms pauses, about 10 seconds, idling the main looper each round
	 * so posted callbacks run. The final assert fails on too few answers and on too many.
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
