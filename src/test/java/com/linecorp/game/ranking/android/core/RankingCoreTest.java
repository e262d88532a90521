/*
 * Robolectric tests of RankingCore's score, sorted-ranking and meta calls against a GameServer
 * whose tokens token1 to token3 map to m1 to m3. setUp resets the singleton, initializes the core
 * for m1, empties its cache, and records each of the four listener callbacks into answers. The
 * tests check that a request is answered first from the server (status "OK") and, when repeated,
 * from the cache (status starting "Success."). They also check that two requests in flight keep
 * their own factor and range, and that an empty reply reaches the callback of the request that
 * received it. next consumes answers in arrival order.
 */
package com.linecorp.game.ranking.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.ranking.android.service.ServerCommunicater;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RankingCoreTest {
	/**
	 * The factor type the tests score under; the third test also uses FACTOR + 1 as a second,
	 * separate factor.
	 */
	private static final int FACTOR = 3;

	private final GameServer server = new GameServer();
	/** Each answer: {listener method, state, statusMessage, list, listSize, totalSize}. */
	private final List<Object[]> answers = new ArrayList<>();
	private RankingCore core;

	@Before
	public void setUp() throws Exception {
		server.start();
		server.gameTokens.put("token1", "m1");
		server.gameTokens.put("token2", "m2");
		server.gameTokens.put("token3", "m3");
		Field instance = RankingCore.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		RankingCore.createInstance(RuntimeEnvironment.getApplication(), "NONE", "app", "KR", "ko");
		core = RankingCore.getInstance();
		core.initRankingCore(server.baseUrl(), "m1", "accessToken", 10);
		// Empties the cache so each test starts without cached scores and its first reads go to
		// the server.
		core.clearRankingCacheDataAll();
		core.setRankingCoreListener(new RankingCoreListener() {
			@Override
			public void onGetMyScoreListener(long state, String statusMessage, List<Score> myScore) {
				answers.add(new Object[] { "myScore", state, statusMessage, myScore });
			}

			@Override
			public void onSetMyScoreListener(long state, String statusMessage) {
				answers.add(new Object[] { "setScore", state, statusMessage });
			}

			@Override
			public void onGetSortedScoresData(long state, String statusMessage, List<ScoreWithId> sortedScoreData, int listSize, int totalSize) {
				answers.add(new Object[] { "sorted", state, statusMessage, sortedScoreData, listSize, totalSize });
			}

			@Override
			public void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo) {
				answers.add(new Object[] { "meta", state, statusMessage, rankingMetaInfo });
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myScoreIsSetThenReadFromTheServerThenFromTheCache() throws Exception {
		// Seeds a cached Score for FACTOR built with 50s before 80 is set; the later reads must
		// return 80.
		core.setRankingCacheData(FACTOR, new Score(FACTOR, 50, 50, 0, 1L), new ArrayList<ScoreWithId>(), 0L);
		core.setMyScore("tx1", List.of(new ReqScoreDataWithFactorType(FACTOR, 80, 0)), "token1");
		assertEquals("OK", next("setScore", 0L)[2]);

		List<ReqFactor> factors = List.of(new ReqFactor(FACTOR));
		// The first read after setMyScore comes from the server with status OK and a best score of
		// 80.
		core.getMyScore("tx2", factors, "token1");
		Object[] fromServer = next("myScore", 0L);
		assertEquals("OK", fromServer[2]);
		assertEquals(80.0, ((List<Score>) fromServer[3]).get(0).getCurScoreBest(), 0);

		// The same request again is served from the cache and must keep the best score of 80.
		core.getMyScore("tx3", factors, "token1");
		Object[] fromCache = next("myScore", 0L);
		assertTrue((String) fromCache[2], ((String) fromCache[2]).startsWith("Success."));
		assertEquals(80.0, ((List<Score>) fromCache[3]).get(0).getCurScoreBest(), 0);
	}

	@Test
	public void sortedScoresFromTheServerThenFromTheCacheStartAtStartIndex() throws Exception {
		core.getRankingMetaInfo("tx0", "token1");
		next("meta", 0L);
		for (int user = 1; user <= 3; user++) {
			// User n scores n * 100 under token n, so m3 has 300, m2 has 200 and m1 has 100, and
			// descending order is m3, m2, m1.
			core.setMyScore("tx" + user, List.of(new ReqScoreDataWithFactorType(FACTOR, user * 100, 0)), "token" + user);
			next("setScore", 0L);
		}
		core.getRankingMetaInfo("tx4", "token1");
		// The meta info must now count all three users.
		assertTrue(next("meta", 0L)[3].toString().contains("\"userCount\":3"));

		// Start 1 with count 1 gives the single entry at index 1, m2. The total size, 3, is at
		// index 5 of the answer.
		core.getSortedScoresData("tx5", false, FACTOR, 1, 1, "token1");
		Object[] fromServer = next("sorted", 0L);
		assertEquals("OK", fromServer[2]);
		assertEquals(List.of("m2"), mids(fromServer[3]));
		assertEquals(3, fromServer[5]);

		// Start 1 with count 2 is served from the cache and yields m2 then m1; the total stays 3.
		core.getSortedScoresData("tx6", false, FACTOR, 1, 2, "token1");
		Object[] fromCache = next("sorted", 0L);
		assertTrue((String) fromCache[2], ((String) fromCache[2]).startsWith("Success."));
		assertEquals(List.of("m2", "m1"), mids(fromCache[3]));
		assertEquals(3, fromCache[5]);
	}

	@Test
	public void overlappingRequestsKeepTheirOwnFactorsAndRanges() throws Exception {
		// other is scored only by m1, so its ranking holds one user.
		int other = FACTOR + 1;
		core.getRankingMetaInfo("tx0", "token1");
		next("meta", 0L);
		for (int factor : new int[] { FACTOR, other }) {
			core.setRankingCacheData(factor, new Score(factor, 50, 50, 0, 1L), new ArrayList<ScoreWithId>(), 0L);
		}
		// Two setMyScore requests are in flight at once, one per factor; their answers are taken
		// without checking which came first.
		core.setMyScore("tx1", List.of(new ReqScoreDataWithFactorType(FACTOR, 100, 0)), "token1");
		core.setMyScore("tx2", List.of(new ReqScoreDataWithFactorType(other, 100, 0)), "token1");
		next("setScore", 0L);
		next("setScore", 0L);
		core.getMyScore("tx3", List.of(new ReqFactor(FACTOR)), "token1");
		assertEquals("OK", next("myScore", 0L)[2]);

		for (int user = 2; user <= 3; user++) {
			core.setMyScore("tx" + (user + 2), List.of(new ReqScoreDataWithFactorType(FACTOR, user * 100, 0)), "token" + user);
			next("setScore", 0L);
		}
		// Two sorted requests are in flight: FACTOR from index 1 with count 1, and other from 0
		// with count 5. The answers may arrive in either order, so the one whose total size is 3
		// is taken as FACTOR's. It must hold m2, and other's must hold m1 alone.
		core.getSortedScoresData("tx6", false, FACTOR, 1, 1, "token1");
		core.getSortedScoresData("tx7", false, other, 0, 5, "token1");
		Object[] first = next("sorted", 0L);
		Object[] second = next("sorted", 0L);
		boolean factorFirst = (Integer) first[5] == 3;
		assertEquals(List.of("m2"), mids((factorFirst ? first : second)[3]));
		assertEquals(List.of("m1"), mids((factorFirst ? second : first)[3]));

		// Served from the cache, the full FACTOR range must list m3, m2, m1, with nothing from
		// other's ranking.
		core.getSortedScoresData("tx8", false, FACTOR, 0, 5, "token1");
		Object[] fromCache = next("sorted", 0L);
		assertTrue((String) fromCache[2], ((String) fromCache[2]).startsWith("Success."));
		assertEquals(List.of("m3", "m2", "m1"), mids(fromCache[3]));
	}

	@Test
	public void emptyAnswersReachTheCallbackOfTheirOwnJob() throws Exception {
		// All three score paths reply 200 with an empty body; each request must receive 131089 at
		// its own callback, in call order.
		for (String path : new String[] { ServerCommunicater.PATH_GET_SCORE, ServerCommunicater.PATH_SET_SCORE, ServerCommunicater.PATH_SORTED_SCORES }) {
			server.route(path, request -> new GameServer.Reply(200, ""));
		}
		core.getMyScore("tx1", List.of(new ReqFactor(FACTOR)), "token1");
		next("myScore", 131089L);
		core.setMyScore("tx2", List.of(new ReqScoreDataWithFactorType(FACTOR, 10, 0)), "token1");
		next("setScore", 131089L);
		core.getSortedScoresData("tx3", false, FACTOR, 0, 5, "token1");
		next("sorted", 131089L);
	}

	/**
	 * Casts the answer's list to ScoreWithId without a check and keeps only the MIDs, in order.
	 */
	private static List<String> mids(Object scores) {
		List<String> mids = new ArrayList<>();
		for (ScoreWithId score : (List<ScoreWithId>) scores) {
			mids.add(score.getMid());
		}
		return mids;
	}

	/** The next answer, waited for; it must come from method and carry state. */
	private Object[] next(String method, long state) throws InterruptedException {
		// Up to 500 rounds of idling and a 20 ms sleep; unlike the present test's helper, the
		// state is always checked.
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
		assertEquals(state, answer[1]);
		return answer;
	}
}
