/*
 * Robolectric test of PushAdapterCore.registerClientInfo against a GameServer. A successful
 * registration must store the device id and the language in PushAdapterCore_Prefs, encrypted with
 * AES128 seed 75017611, and a repeat with identical values must send nothing. The core is built
 * with its constructor, not through a singleton, so no reflection reset is needed.
 */
package com.linecorp.game.pushadapter.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.linecorp.game.commons.extra.AES128;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAdapterCoreTest {
	private final GameServer server = new GameServer();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registeredInfoIsStoredAndAnIdenticalRepeatIsSkipped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		server.start();
		PushAdapterCore core = new PushAdapterCore(context, server.baseUrl(), 10, "NONE");
		SharedPreferences prefs = context.getSharedPreferences("PushAdapterCore_Prefs", Context.MODE_PRIVATE);

		core.registerClientInfo("tx1", "app", "m1", "device1", null, "ko", "KR");
		// Waits for the stored deviceId rather than for a callback, idling the main looper so a
		// posted write can run.
		for (int i = 0; i < 500 && prefs.getString("deviceId", "").isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("device1", AES128.decrypt(context, 75017611, prefs.getString("deviceId", "")));
		assertEquals("ko", AES128.decrypt(context, 75017611, prefs.getString("languageCd", "")));

		List<String> bodies = new CopyOnWriteArrayList<>();
		// The route is replaced only after the first registration, so bodies counts just the two
		// later calls.
		server.route(ServerCommunicator.PATH_REGISTER_PUSH, request -> {
			bodies.add(request.body);
			return new GameServer.Reply(200, "{\"success\":true,\"data\":\"Registered.\"}");
		});
		// tx2 repeats tx1's values and is expected to be skipped; tx3 changes the language to ja
		// and must be the only body sent.
		core.registerClientInfo("tx2", "app", "m1", "device1", null, "ko", "KR");
		core.registerClientInfo("tx3", "app", "m1", "device1", null, "ja", "KR");
		for (int i = 0; i < 500 && bodies.isEmpty(); i++) {
			Thread.sleep(20);
		}
		// An extra 200 ms after the first body, so that a second request, if one were sent, would
		// show in the size check.
		Thread.sleep(200);
		assertEquals(1, bodies.size());
		assertTrue(bodies.get(0), bodies.get(0).contains("\"langCd\":\"ja\""));
	}
}
