/*
 * Robolectric tests of PresentCore's present flow against a GameServer whose game tokens tokenA
 * and tokenB map to the MIDs mA and mB. setUp resets the singleton, creates and initializes the
 * core with the server URL, and installs a listener that turns each of its five callbacks into a
 * {method, state, data} entry in answers. Tests make one core call at a time and take its answer
 * through next, which idles the main looper until an answer appears and checks which callback
 * produced it. Answers are therefore consumed in arrival order.
 */
package com.linecorp.game.present.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PresentCoreTest {
	/**
	 * Constructed at field initialization but started only in setUp, where gameTokens is filled
	 * before the first request.
	 */
	private final GameServer server = new GameServer();
	/** Each answer: {listener method, state, data}. */
	private final List<Object[]> answers = new ArrayList<>();
	private PresentCore core;

	@Before
	public void setUp() throws Exception {
		server.start();
		// Without these entries the server refuses the token, as the second test shows with
		// "unknown".
		server.gameTokens.put("tokenA", "mA");
		server.gameTokens.put("tokenB", "mB");
		// Clears the private singleton so createInstance builds a new core, and answers from an
		// earlier test's core cannot arrive.
		Field instance = PresentCore.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		PresentCore.createInstance(RuntimeEnvironment.getApplication(), "NONE", "app", "KR", "ko");
		core = PresentCore.getInstance();
		core.initPresentCore(server.baseUrl(), 10);
		core.setPresentCoreListener(new PresentCoreListener() {
			@Override
			public void onSendPresentListener(long state, String statusMessage, String data, String txid) {
				answers.add(new Object[] { "send", state, data });
			}

			@Override
			public void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount) {
				answers.add(new Object[] { "count", state, pendingCount });
			}

			@Override
			public void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData) {
				answers.add(new Object[] { "meta", state, presentMetaData });
			}

			@Override
			public void onGetPendingList(long state, String statusMessage, PendingList pendingList) {
				answers.add(new Object[] { "list", state, pendingList });
			}

			@Override
			public void onAcceptPresentListener(long state, String statusMessage, String data, String txid) {
				answers.add(new Object[] { "accept", state, data });
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void presentIsSentCountedListedDescribedAndAccepted() throws Exception {
		// mA sends "gold" to mB; the data in the send answer is taken as the present id used by
		// every later call.
		core.sendPresent("tx1", "tokenA", "gold", "mB");
		Object[] sent = next("send", 0L);
		String id = (String) sent[2];

		core.getPendingCount("tx2", "tokenB");
		assertEquals("{\"count\":1}", next("count", 0L)[2].toString());

		core.getPendingList("tx3", "tokenB", 0, 10);
		String list = next("list", 0L)[2].toString();
		// The list must report a total of one, contain the id, and name mA as the sender; the list
		// text is the assert message, so a failure shows it.
		assertTrue(list, list.contains("\"total\":1") && list.contains(id) && list.contains("\"from\":\"mA\""));

		core.getPresentMetadata("tx4", "tokenB", id);
		List<?> meta = (List<?>) next("meta", 0L)[2];
		assertEquals(1, meta.size());
		assertTrue(meta.toString(), meta.get(0).toString().contains("\"contentId\":\"gold\""));

		// Accepting returns the content id as data, and the pending count afterward drops from 1
		// to 0.
		core.acceptPresent("tx5", "tokenB", id);
		assertEquals("gold", next("accept", 0L)[2]);

		core.getPendingCount("tx6", "tokenB");
		assertEquals("{\"count\":0}", next("count", 0L)[2].toString());
	}

	@Test
	public void refusedTokenAndInvalidParameterReachTheListener() throws Exception {
		core.getPendingCount("tx1", "unknown");
		// Any non-zero state passes, so null is passed to make next skip the state check.
		assertNotEquals(0L, next("count", null)[1]);

		core.sendPresent("tx2", "tokenA", null, "mB");
		// A null content id is refused with 131088 synchronously: the answer is removed directly,
		// so it must already be in answers without any looper idling.
		assertEquals(131088L, answers.remove(0)[1]);
	}

	/** The next answer, waited for; it must come from method and, unless null, carry state. */
	private Object[] next(String method, Long state) throws InterruptedException {
		// Up to 500 rounds of idling and a 20 ms sleep, about 10 seconds; the sleep is skipped
		// once an answer is present.
		for (int i = 0; i < 500 && answers.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (answers.isEmpty()) {
				Thread.sleep(20);
			}
		}
		if (answers.isEmpty()) {
			fail("no answer from " + method);
		}
		Object[] answer = answers.remove(0);
		assertEquals(method, answer[0]);
		if (state != null) {
			assertEquals(state, answer[1]);
		}
		return answer;
	}
}
