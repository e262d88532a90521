/*
 * Robolectric tests that drive the game's account features through JNIGateway's static entry
 * points and check which native callbacks ShadowJNIGateway recorded, with their arguments. Each
 * test has its own GameHost, whose local server answers; setUp clears the recorded calls, starts
 * the server and launches the activity. Results may arrive after a call returns, so the tests
 * poll: idle the main looper, sleep 20 ms and look again, up to 500 rounds. App info, login and
 * logout, a start while logged in, friends, messages, notices and the board, and push registration
 * are covered.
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;
import com.navercorp.npush.FcmMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.line.android.sdk.LocalAccount;
import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.ShadowJNIGateway;
import localserver.GameServer;

/** Jobs 1, 2, 3, 4, 7 and 13 of the activity: app info, login, friends, messages, notices and board, push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIGateway.class)
public class AccountJobsTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	@Before
	public void setUp() throws Exception {
		// Cleared before launch, so calls made while the activity starts are recorded too; logIn
		// counts from them.
		ShadowJNIGateway.reset();
		host.startServer().launch();
	}

	@After
	public void tearDown() {
		host.stop();
		// A test may point the account data at a temp file; clearing the property keeps it from
		// reaching the next test.
		System.clearProperty("line.sdk.data");
	}

	/** Waits (bounded) until the named native has been called count times; gives its latest arguments. */
	private static Object[] await(String name, int count) throws InterruptedException {
		// About 10 s at most: each round runs the main looper's pending tasks, where posted
		// callbacks wait under Robolectric, then sleeps so other threads can move. The count must
		// then match exactly, so an extra call also fails.
		for (int i = 0; i < 500 && ShadowJNIGateway.calls(name).size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(name, count, ShadowJNIGateway.calls(name).size());
		return ShadowJNIGateway.last(name);
	}

	/** Login on a fresh install, with the terms screen agreed to; gives the profile that reached the native side. */
	private Object[] logIn() throws Exception {
		// The launch or an earlier login may already have sent a profile; waiting for one more
		// than this count waits for this login's own.
		int before = ShadowJNIGateway.calls("nativeSetMyInfo").size();
		JNIGateway.Login("ja_JP", "0");
		host.settle();
		// True is expected, meaning a terms screen was there and was agreed to.
		assertTrue(host.answerTerms(true));
		return await("nativeSetMyInfo", before + 1);
	}

	private static File dataFile(String json) throws Exception {
		// Deleted when the JVM exits; tests hand its path to the code under test through a system
		// property.
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void appInfoGivesTheServersAndItsStateWithAndWithoutExtras() throws Exception {
		JNIGateway.getAppInfo();
		// With the default data the state is true and the master address is the loopback host with
		// the local server's port.
		assertArrayEquals(new Object[] {true}, await("nativeSetAppInfoState", 1));
		assertArrayEquals(new Object[] {"127.0.0.1", host.server.port()}, ShadowJNIGateway.last("nativeSetMasterIP"));
		assertArrayEquals(new Object[] {host.server.baseUrl() + "/cdn"}, ShadowJNIGateway.last("nativeSetCDNUrl"));

		// Data whose appInfo holds only a version: the state turns false and no master address is
		// sent. The reset makes last() see only this second call.
		System.setProperty("notice.data", dataFile("{\"notices\":[],\"appInfo\":{\"version\":\"1.0.0\"}}").getPath());
		ShadowJNIGateway.reset();
		JNIGateway.getAppInfo();
		assertArrayEquals(new Object[] {false}, await("nativeSetAppInfoState", 1));
		assertNull(ShadowJNIGateway.last("nativeSetMasterIP"));
	}

	@Test
	public void loginDeclinedThenAgreedGivesTheProfileAndLogOutFailsTheLogin() throws Exception {
		JNIGateway.Login("ja_JP", "0");
		host.settle();
		// Declining the terms fails the login before any profile is sent.
		assertTrue(host.answerTerms(false));
		assertNotNull(ShadowJNIGateway.last("nativeFailedLogin"));
		assertNull(ShadowJNIGateway.last("nativeSetMyInfo"));

		// The MID, asked for at each step of the login, stays empty until the profile has arrived.
		ShadowJNIGateway.reset();
		JNIGateway.Login("ja_JP", "0");
		host.settle();
		assertTrue(host.pressTerms(true));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		LocalAccount account = LocalAccount.load();
		// Runs one main-looper task per round instead of idling, so the MID is checked between
		// every step; it sleeps only when the looper is empty, leaving time for the server's
		// answers.
		for (int i = 0; i < 500 && ShadowJNIGateway.last("nativeSetMyInfo") == null; i++) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
			String mid = host.activity.getLineManager().getUserMID();
			// The MID may only ever be empty or the account's own.
			assertTrue(mid, mid.isEmpty() || mid.equals(account.profile.mid));
		}
		Object[] myInfo = await("nativeSetMyInfo", 1);
		assertEquals(account.profile.mid, host.activity.getLineManager().getUserMID());
		JsonObject profile = JsonParser.parseString((String) myInfo[0]).getAsJsonObject();
		assertEquals(account.profile.displayName, profile.get("displayName").getAsString());
		assertEquals(account.profile.statusMessage, profile.get("statusMessage").getAsString());
		assertEquals(account.profile.pictureUrl, profile.get("pictureUrl").getAsString());
		assertEquals(account.profile.mid, profile.get("mid").getAsString());
		assertTrue(profile.get("encryptedInfo").getAsString().length() > 0);
		assertTrue(profile.get("accessToken").getAsString().length() > 0);
		// The second argument is the JSON string's length.
		assertEquals(((String) myInfo[0]).length(), myInfo[1]);
		assertNull(ShadowJNIGateway.last("nativeFailedLogin"));

		JNIGateway.CheckLogin();
		host.settle();
		assertArrayEquals(new Object[] {true}, ShadowJNIGateway.last("nativeCheckLogin"));

		JNIGateway.LogOut();
		// After a login in the same run, logging out reports a failed login and asks for no
		// restart; the next test covers the other case.
		await("nativeFailedLogin", 1);
		assertNull(ShadowJNIGateway.last("nativeRestartApp"));
	}

	@Test
	public void aStartWhileLoggedInFetchesTheProfileAndLogOutThenRestarts() throws Exception {
		logIn();
		// Destroys the activity and launches a new one with the saved login; the reset lets await
		// count this launch's profile from one.
		host.controller.pause().stop().destroy();
		ShadowJNIGateway.reset();
		host.launch();
		await("nativeSetMyInfo", 1);

		JNIGateway.LogOut();
		// Logging out after such a start asks the native game to restart instead of failing the
		// login.
		await("nativeRestartApp", 1);
		assertNull(ShadowJNIGateway.last("nativeFailedLogin"));
	}

	@Test
	public void getFriendGivesTheFriendsAndTheAppFriends() throws Exception {
		logIn();
		JNIGateway.GetFriend();
		JsonObject friends = JsonParser.parseString((String) await("nativeFriendInfo", 1)[0]).getAsJsonObject();
		LocalAccount account = LocalAccount.load();
		assertEquals(account.friends.size(), friends.getAsJsonArray("friends_info").size());
		// Only the first friend's MID is compared, so the order of the account data is expected to
		// hold.
		assertEquals(account.friends.get(0).mid, friends.getAsJsonArray("friends_info").get(0).getAsJsonObject().get("mid").getAsString());
		assertEquals(account.sameAppFriends.size(), friends.getAsJsonArray("app_friends_info").size());
	}

	@Test
	public void messagesReachAFriendAndNotAStranger() throws Exception {
		String friend = LocalAccount.load().friends.get(0).mid;
		// The raw account data with the first friend's MID replaced everywhere by "1001", so the
		// numeric overload can name a friend.
		String data = new String(LocalAccount.class.getResourceAsStream("local_account.json").readAllBytes(), StandardCharsets.UTF_8);
		System.setProperty("line.sdk.data", dataFile(data.replace(friend, "1001")).getPath());
		logIn();

		JNIGateway.IDStringSendMessage("1001", "hello", "template");
		// 1 means sent and 0 refused; each send adds one return, hence counts 1 to 4. Neither
		// "stranger" nor 1002 is expected to be a friend.
		assertArrayEquals(new Object[] {1}, await("nativeSendMessageReturn", 1));
		JNIGateway.IDStringSendMessage("stranger", "hello", "template");
		assertArrayEquals(new Object[] {0}, await("nativeSendMessageReturn", 2));
		JNIGateway.SendMessage(1001L, "hello", "exe");
		assertArrayEquals(new Object[] {1}, await("nativeSendMessageReturn", 3));
		JNIGateway.SendMessage(1002L, "hello", "exe");
		assertArrayEquals(new Object[] {0}, await("nativeSendMessageReturn", 4));
	}

	@Test
	public void noticesShowWhenLoggedInAndTheBoardShows() throws Exception {
		JNIGateway.ShowNotice();
		host.settle();
		// Before login no notice dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());

		logIn();
		String data = new String(Files.readAllBytes(new File(System.getProperty("notice.data")).toPath()), StandardCharsets.UTF_8);
		System.setProperty("notice.data", dataFile(data.replace("\"page-1\"", "\"page-2\"")).getPath());
		// Clears the recorded dialogs so the latest dialog is this call's.
		ShadowDialog.reset();
		JNIGateway.ShowNotice();
		host.settle();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("Thank you for playing."));

		// The board is expected to show as a dialog too, with text from the notice data.
		JNIGateway.ShowBoard("notice", "notice-1", "Notices");
		host.settle();
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) board.findViewById(android.R.id.message)).getText().toString().contains("All servers are up."));
	}

	@Test
	public void pushRegistersWithTheSenderIdTheAdapterAfterLoginAndTheNsp2FlagOnFirstRun() throws Exception {
		// Starts from no registration; after pushRegister a device id exists, and registering
		// again with the project number keeps that id.
		FcmMessaging.unregister(host.activity);
		JNIGateway.pushRegister();
		host.settle();
		String deviceId = FcmMessaging.getDeviceId(host.activity);
		assertNotNull(deviceId);
		FcmMessaging.register(host.activity, Constants.GCM_PROJECT_NUMBER);
		assertEquals(deviceId, FcmMessaging.getDeviceId(host.activity));

		// The route handler runs on the server's thread while the test reads, hence a thread-safe
		// list.
		List<String> bodies = new CopyOnWriteArrayList<>();
		// Set before login, so the registration that login sends reaches this handler.
		host.server.route(ServerCommunicator.PATH_REGISTER_PUSH, request -> {
			bodies.add(request.body);
			return new GameServer.Reply(200, "{\"success\":true,\"data\":\"Registered.\"}");
		});
		logIn();
		for (int i = 0; i < 500 && bodies.isEmpty(); i++) {
			Thread.sleep(20);
		}
		// Exactly one registration is expected, carrying the profile's MID and the device id.
		assertEquals(1, bodies.size());
		JsonObject body = JsonParser.parseString(bodies.get(0)).getAsJsonObject();
		assertEquals(LocalAccount.load().profile.mid, body.get("mid").getAsString());
		assertEquals(deviceId, body.get("deviceId").getAsString());

		// On first run the flag reads true; GcmRegister then stores "true" under the registration
		// key.
		assertTrue(LGMARBLE.readFirstNSP2(host.activity));
		LGMARBLE.GcmRegister();
		host.settle();
		assertEquals("true", LGMARBLE.read(host.activity, LGMARBLE.KeyResistration));
	}
}
