/*
 * Tests LineGameSDK against the local GameServer: login through the welcome and terms screens,
 * profile, friends and messages, notices and app info, ranking and presents under a verified game
 * token, push registration, and NeloLog reports. Every listener appends an array starting with its
 * method name to calls, and next waits for the oldest entry and removes it, so each test checks
 * listener calls in the order they arrived. setUp sets the app id and auth address, clears the
 * cores' singletons so that each test builds new ones, and creates the SDK on a plain activity;
 * tearDown disposes the SDK, stops the server and restores both Constants.
 */
package com.linecorp.game.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.activities.LineGameTermsActivity;
import com.linecorp.game.android.sdk.login.activities.WelcomeViewActivity;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.present.android.core.PresentCore;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;
import com.linecorp.game.ranking.android.core.RankingCore;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.ranking.android.service.ServerCommunicater;
import com.nhncorp.nelo2.android.NeloLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.line.android.sdk.LocalAccount;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import localserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LineGameSDKTest {
	/** Every listener call: {method, state, message or data, value}. */
	private final List<Object[]> calls = new CopyOnWriteArrayList<>();
	private GameServer server;
	/**
	 * Both Constants are static and shared with other test classes, so their values are saved here
	 * and restored in tearDown.
	 */
	private String savedAppId, savedAuthAddress;
	private Activity activity;
	private LineGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		savedAppId = Constants.strAppID;
		savedAuthAddress = Constants.AUTH_ALPHA_ADDRESS;
		Constants.strAppID = "APPID";
		Constants.AUTH_ALPHA_ADDRESS = server.baseUrl();
		// Clearing each core's sInstance makes the SDK build fresh cores against this test's
		// server.
		for (Class<?> core : new Class<?>[] {AuthAdapterCore.class, GuestLoginCore.class, RankingCore.class, PresentCore.class}) {
			Field instance = core.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The handler runs on the main looper, so whatever the SDK posts to it runs when waitFor
		// idles the looper.
		sdk = new LineGameSDK(activity, new Handler(Looper.getMainLooper()));
		sdk.initLineGameSDK("NONE", false);
		// Only state, isLine and isLogin are recorded; the message and info are dropped.
		sdk.setLineGameSDKLoginListener((state, message, isLine, isLogin, info) -> calls.add(new Object[] {"login", state, isLine, isLogin}));
	}

	@After
	public void tearDown() {
		// The SDK is disposed while the server still answers.
		sdk.dispose();
		server.stop();
		Constants.strAppID = savedAppId;
		Constants.AUTH_ALPHA_ADDRESS = savedAuthAddress;
	}

	/**
	 * Idles the looper before each check and gives up after 500 rounds of 20 ms, about 10 seconds,
	 * failing with "no answer".
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("no answer");
	}

	/** The next listener call, waited for; it must come from method. */
	private Object[] next(String method) throws InterruptedException {
		// calls is a CopyOnWriteArrayList because listeners may add to it from other threads while
		// this method reads it.
		waitFor(() -> !calls.isEmpty());
		Object[] call = calls.remove(0);
		assertEquals(method, call[0]);
		return call;
	}

	private void assertLogin(int state, boolean isLine, boolean isLogin) throws InterruptedException {
		Object[] login = next("login");
		assertEquals(state, login[1]);
		assertEquals(isLine, login[2]);
		assertEquals(isLogin, login[3]);
	}

	/** Opens the terms screen through showTeram, presses button and hands its result back. */
	private void answerTerms(boolean isLine, String button) {
		// showTeram starts the terms screen for a result; that screen is built, the tagged button
		// is pressed, and its result goes back to the SDK with the request code it was started
		// with.
		sdk.showTeram(isLine);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Activity terms = Robolectric.buildActivity(LineGameTermsActivity.class, started.intent).setup().get();
		terms.getWindow().getDecorView().findViewWithTag(button).performClick();
		sdk.onActivityResult(started.requestCode, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent(), false);
	}

	@Test
	public void freshInstallLogsInThroughTheWelcomeScreenAndThroughShowTeramAsGuest() throws Exception {
		sdk.login();
		// A login with no arguments starts the welcome screen for a result, and the SDK waits for
		// that result.
		IntentForResult welcome = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WelcomeViewActivity.class.getName(), welcome.intent.getComponent().getClassName());
		sdk.onActivityResult(welcome.requestCode, Activity.RESULT_OK, new Intent().putExtra("isLine", true), false);
		assertLogin(0, true, true);
		// The login states checked here are 1 after a login with isLine true, 0 after logout and 2
		// after agreeing to the terms as a guest.
		assertEquals(1, sdk.getLoginState());

		sdk.logout(true);
		assertLogin(0, true, false);
		assertEquals(0, sdk.getLoginState());

		answerTerms(false, "auth.line.game.terms.button.allow");
		assertLogin(0, false, true);
		assertEquals(2, sdk.getLoginState());
	}

	@Test
	public void profileFriendsAndMessagesToAFriendAndToAStranger() throws Exception {
		// The account data that the SDK's answers are checked against.
		LocalAccount account = LocalAccount.load();
		String friend = account.friends.get(0).mid;
		// Passing true logs in without a screen; only the listener call follows.
		sdk.login(true);
		assertLogin(0, true, true);
		sdk.setLineGameSDKChannelGWListener(new ChannelGWConfigureListener() {
			@Override
			public void onGetFriendsListAsyncComplete(int status, String message, Users users) {
				calls.add(new Object[] {"friends", status, message, users});
			}

			@Override
			public void onGetMyProfileAsyncComplete(int status, String message, Profile profile) {
				calls.add(new Object[] {"profile", status, message, profile});
			}
		});

		sdk.getMyProfile();
		Object[] profile = next("profile");
		assertEquals(0, profile[1]);
		assertEquals(account.profile.mid, ((Profile) profile[3]).mid);
		sdk.getMyFriendsList();
		assertEquals(account.friends.size(), ((Users) next("friends")[3]).userList.size());
		sdk.getSameChannelFriendsList();
		assertEquals(account.sameAppFriends.size(), ((Users) next("friends")[3]).userList.size());
		// Asking for a friend and a stranger returns the friend first in the list.
		sdk.getFriendsProfileWithMid(List.of(friend, "stranger"));
		assertEquals(friend, ((Users) next("friends")[3]).userList.get(0).mid);

		// Message results come back through the friends-list listener. A friend gets status 0, and
		// a stranger gets cRetCodeCancel with a message starting "Failed".
		sdk.sendCPMessage(List.of(friend));
		assertEquals(0, next("friends")[1]);
		sdk.sendCPMessage(List.of("stranger"), "hello", "template", "JP");
		Object[] refused = next("friends");
		assertEquals(LineGameSDK.cRetCodeCancel, refused[1]);
		assertTrue((String) refused[2], ((String) refused[2]).startsWith("Failed"));
	}

	@Test
	public void noticesAndAppInfoReachTheLanCallbacks() throws Exception {
		LineNoticeCallback<UnifiedNotices> notices = (ok, result) -> calls.add(new Object[] {"notices", ok, result.getData()});
		LineNoticeCallback<AppInfoData> appInfo = (ok, result) -> calls.add(new Object[] {"appInfo", ok, result.getData()});
		// Only the first and fifth callbacks are set; the others are null.
		sdk.setLineGameSDKLanCallback(notices, null, null, null, appInfo);

		sdk.getNotice();
		Object[] notice = next("notices");
		assertEquals(true, notice[1]);
		assertTrue(((UnifiedNotices) notice[2]).notifications.getCount() > 0);
		sdk.getAppInfoData();
		Object[] info = next("appInfo");
		assertEquals(true, info[1]);
		assertNotNull(((AppInfoData) info[2]).version);
	}

	@Test
	public void verifiedGameTokenServesRankingAndPresents() throws Exception {
		LocalAccount account = LocalAccount.load();
		User friend = account.friends.get(0);
		sdk.login(true);
		assertLogin(0, true, true);
		// The token handed to the listener must be the one the auth core keeps.
		sdk.loginVerify(server.baseUrl(), 10, (state, message, token) -> calls.add(new Object[] {"verify", (int) state, token}));
		String gameToken = (String) next("verify")[2];
		assertEquals(gameToken, sdk.getAuthAdapterCore().getGameToken());

		// the friend and a stranger play too (their scores are sent through the same core)
		server.gameTokens.put("friendToken", friend.mid);
		server.gameTokens.put("strangerToken", "stranger");
		sdk.initRankingCore(server.baseUrl(), 10);
		sdk.setLineGameSDKRankingListener(new RankingCoreListener() {
			@Override
			public void onGetMyScoreListener(long state, String statusMessage, List<Score> myScore) {
			}

			@Override
			public void onSetMyScoreListener(long state, String statusMessage) {
				calls.add(new Object[] {"setScore", state});
			}

			@Override
			public void onGetSortedScoresData(long state, String statusMessage, List<ScoreWithId> sorted, int listSize, int totalSize) {
				calls.add(new Object[] {"sorted", state, sorted});
			}

			@Override
			public void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo) {
			}
		});
		// Scores are 500 for the player, 700 for the friend and 900 for the stranger.
		sdk.setMyScore("tx0", List.of(new ReqScoreDataWithFactorType(1, 500, 0)));
		assertEquals(0L, next("setScore")[1]);
		RankingCore.getInstance().setMyScore("tx1", List.of(new ReqScoreDataWithFactorType(1, 700, 0)), "friendToken");
		assertEquals(0L, next("setScore")[1]);
		RankingCore.getInstance().setMyScore("tx2", List.of(new ReqScoreDataWithFactorType(1, 900, 0)), "strangerToken");
		assertEquals(0L, next("setScore")[1]);
		sdk.getSortedScoresData("tx3", false, 1, 0, 3);
		Object[] sorted = next("sorted");
		assertEquals(0L, sorted[1]);
		// Turned into profiles with scores, the board puts the friend's 700.0 before the player's
		// 500.0 and leaves out the stranger's 900, because the stranger is not among the given
		// friends.
		String board = new Gson().toJson(sdk.convertSortedScoreToProfileWithScore(account.profile, account.friends, (List<ScoreWithId>) sorted[2]));
		assertTrue(board, board.matches(".*\"" + friend.displayName + "\".*700\\.0.*\"" + account.profile.displayName + "\".*500\\.0.*"));
		assertFalse(board, board.contains("900"));

		sdk.initPresentCore(server.baseUrl(), 10);
		sdk.setLineGameSDKPresentListener(new PresentCoreListener() {
			@Override
			public void onSendPresentListener(long state, String statusMessage, String data, String txid) {
				calls.add(new Object[] {"send", state, data});
			}

			@Override
			public void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount) {
				calls.add(new Object[] {"count", state, pendingCount});
			}

			@Override
			public void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData) {
			}

			@Override
			public void onGetPendingList(long state, String statusMessage, PendingList pendingList) {
			}

			@Override
			public void onAcceptPresentListener(long state, String statusMessage, String data, String txid) {
				calls.add(new Object[] {"accept", state, data});
			}
		});
		// The present goes out under the verified token to the friend; the data it returns is then
		// used to accept it.
		sdk.sendPresent("tx4", gameToken, "gold", friend.mid);
		Object[] sent = next("send");
		assertEquals(0L, sent[1]);
		sdk.getPendingCount("tx5", "friendToken");
		// Once the present is sent, the friend has exactly one pending.
		assertEquals("{\"count\":1}", next("count")[2].toString());
		sdk.acceptPresent("tx6", "friendToken", (String) sent[2]);
		assertEquals("gold", next("accept")[2]);

		// both cores name the configured app to the server
		List<String> appIds = new CopyOnWriteArrayList<>();
		// The routes are replaced to record where each core puts the app id: ranking in the JSON
		// body, presents in a header. They answer 500 because only the request matters here.
		server.route(ServerCommunicater.PATH_RANKING_META_INFO, request -> {
			appIds.add(JsonParser.parseString(request.body).getAsJsonObject().get("appId").getAsString());
			return new GameServer.Reply(500, "");
		});
		server.route(com.linecorp.game.present.android.service.ServerCommunicator.PATH_PENDING_COUNT, request -> {
			appIds.add(request.header("X-LGServer-AppId"));
			return new GameServer.Reply(500, "");
		});
		sdk.getRankingMetaInfo("tx7");
		sdk.getPendingCount("tx8", "friendToken");
		// Waits for both requests, which are sent without waiting for each other.
		waitFor(() -> appIds.size() == 2);
		assertEquals(List.of("APPID", "APPID"), appIds);
	}

	@Test
	public void pushClientIdReachesThePushServer() throws Exception {
		List<String> bodies = new CopyOnWriteArrayList<>();
		// The push route records each request body and answers with success.
		server.route(ServerCommunicator.PATH_REGISTER_PUSH, request -> {
			bodies.add(request.body);
			return new GameServer.Reply(200, "{\"success\":true,\"data\":\"Registered.\"}");
		});
		assertNull(sdk.getNPushClientDeviceId());
		sdk.registerNPushClient("1234567890");
		// Registering the client makes a device id, and the push registration body must carry it
		// as a quoted string.
		String deviceId = sdk.getNPushClientDeviceId();
		assertNotNull(deviceId);

		sdk.initPushAdapterCore(server.baseUrl(), 10);
		sdk.registerPushAdapter("tx1", "APPID", "m1");
		waitFor(() -> !bodies.isEmpty());
		assertTrue(bodies.get(0), bodies.get(0).contains("\"" + deviceId + "\""));

		sdk.unregisterNPushClient();
		assertNull(sdk.getNPushClientDeviceId());
	}

	@Test
	public void neloReportsCarryTheStabilityCodeAtEachLevelAndNoneOutOfRange() {
		// REPORTS is a static list, so it is cleared before counting.
		NeloLog.REPORTS.clear();
		sdk.setNeloLogUserID("m1");
		sdk.setNeloLogCustomField("server", "s1");
		for (int level = 0; level <= 4; level++) {
			// Levels 0 to 4 map to DEBUG through FATAL, and each stability value goes into a
			// Stability custom field beside the user's own fields. Level 0 passes an empty
			// location, which is reported as null.
			sdk.reportNeloLogWithLevel(level, "S" + level, "E" + level, "message", level == 0 ? "" : "here");
		}
		// Level 5 is out of range and makes no report, so the count stays at 5.
		sdk.reportNeloLogWithLevel(5, "S5", "E5", "message", "here");
		assertEquals(5, NeloLog.REPORTS.size());
		String[] levels = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
		for (int level = 0; level <= 4; level++) {
			NeloLog.Report report = NeloLog.REPORTS.get(level);
			assertEquals(levels[level], report.level);
			assertEquals("E" + level, report.code);
			assertEquals(level == 0 ? null : "here", report.location);
			assertEquals("m1", report.userId);
			assertEquals(Map.of("server", "s1", "Stability", "S" + level), report.customFields);
		}

		sdk.removeNeloLogCustomField("server");
		sdk.reportNeloLogWithLevel(3, "", "E6", "message", "");
		// The report made after the removal is the sixth, at index 5, and it no longer carries the
		// server field.
		assertFalse(NeloLog.REPORTS.get(5).customFields.containsKey("server"));
	}
}
