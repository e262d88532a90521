/*
 * Tests LoginConfigure's LINE and guest flows against a GameServer that serves as the auth
 * address. Every onLoginAsyncComplete call becomes a Result appended to results, and waitForResult
 * pumps the main looper until the expected number of results has arrived. setUp saves the app id
 * and auth address, which tearDown restores. It also nulls the static sInstance of GuestLoginCore
 * and AuthAdapterCore, so neither core carries an instance over from an earlier test. The last
 * test drives LineConfigure directly with a LineAuthManager that throws on every login after the
 * first.
 */
package com.linecorp.game.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.line.LineConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import localserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginConfigureTest {
	/** One onLoginAsyncComplete call. */
	private static class Result {
		/**
		 * The tests expect 0 after each completed login or logout.
		 */
		int state;
		boolean isLine, isLogin;
		String encryptedInfo;
	}

	private final List<Result> results = new ArrayList<>();
	private GameServer server;
	private String savedAppId, savedAuthAddress;
	private LoginConfigure login;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		savedAppId = Constants.strAppID;
		savedAuthAddress = Constants.AUTH_ALPHA_ADDRESS;
		Constants.strAppID = "APPID";
		Constants.AUTH_ALPHA_ADDRESS = server.baseUrl();
		// Reflection sets each core's private static sInstance to null before the activity and
		// LoginConfigure are built.
		for (Class<?> core : new Class<?>[] {GuestLoginCore.class, AuthAdapterCore.class}) {
			Field instance = core.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		login = new LoginConfigure(activity, LineSdkContextManager.getSdkContext(), "NONE", (state, message, isLine, isLogin, info) -> {
			Result r = new Result();
			r.state = state;
			r.isLine = isLine;
			r.isLogin = isLogin;
			r.encryptedInfo = info;
			results.add(r);
		});
		login.initializeLogin();
	}

	@After
	public void tearDown() {
		server.stop();
		Constants.strAppID = savedAppId;
		Constants.AUTH_ALPHA_ADDRESS = savedAuthAddress;
	}

	/**
	 * Pumps the looper up to 500 times, sleeping 20 ms between passes, and stops as soon as count
	 * results are present. The assert fails on too few or too many results, and the method returns
	 * the latest one, at index count - 1.
	 */
	private Result waitForResult(int count) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (results.size() >= count) {
				break;
			}
			Thread.sleep(20);
		}
		assertEquals(count, results.size());
		return results.get(count - 1);
	}

	@Test
	public void lineLoginThenStoredLoginThenLineLogout() throws Exception {
		login.lineLogin();
		Result loggedIn = waitForResult(1);
		assertEquals(0, loggedIn.state);
		assertTrue(loggedIn.isLine && loggedIn.isLogin);
		assertFalse(loggedIn.encryptedInfo.isEmpty());
		// getLoginState is 1 after a LINE login, 2 after a guest login and 0 after a logout, as
		// the asserts in these tests show.
		assertEquals(1, login.getLoginState());

		// The token is far from expiry: login() answers at once, on this thread.
		login.login();
		assertEquals(2, results.size());
		assertEquals(0, results.get(1).state);
		assertEquals(loggedIn.encryptedInfo, results.get(1).encryptedInfo);

		login.lineLogout();
		Result loggedOut = waitForResult(3);
		assertEquals(0, loggedOut.state);
		assertTrue(loggedOut.isLine);
		assertFalse(loggedOut.isLogin);
		assertEquals(0, login.getLoginState());
	}

	@Test
	public void guestLoginThenLineLoginLogsTheGuestOutFirst() throws Exception {
		login.guestLogin();
		Result guest = waitForResult(1);
		assertEquals(0, guest.state);
		assertFalse(guest.isLine);
		assertTrue(guest.isLogin);
		assertFalse(guest.encryptedInfo.isEmpty());
		assertEquals(2, login.getLoginState());

		login.lineLogin();
		// No wait is needed here: the guest logout is already recorded as the second result when
		// lineLogin returns, and the LINE login arrives later as the third.
		Result guestOut = results.get(1);
		assertEquals(0, guestOut.state);
		assertFalse(guestOut.isLine || guestOut.isLogin);
		Result line = waitForResult(3);
		assertEquals(0, line.state);
		assertTrue(line.isLine && line.isLogin);
		assertEquals(1, login.getLoginState());
	}

	@Test
	public void lineLoginThatThrowsAttachesTheListenerToNoFuture() {
		List<LineLoginFuture> completed = new ArrayList<>();
		LineAuthManager failsAfterTheFirst = new LineAuthManager() {
			// Counts calls. The first call goes to the real login, and every later call throws.
			private int logins;

			@Override
			public LineLoginFuture login(Activity launcher) {
				if (logins++ > 0) {
					throw new IllegalStateException("login service unavailable");
				}
				return super.login(launcher);
			}
		};
		LineConfigure line = new LineConfigure(failsAfterTheFirst, completed::add);
		line.login(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// The first login completes once, which adds its future to completed.
		assertEquals(1, completed.size());
		// This login throws inside the manager. completed stays at 1, no listener is attached, and
		// no exception reaches the test.
		line.login(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, completed.size());

		// A new LineConfigure on the same manager also meets the throwing path, because the
		// counter is already past one.
		new LineConfigure(failsAfterTheFirst, completed::add).login(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, completed.size());
	}
}
