package com.linecorp.LGMARBLE;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.activities.LineGameTermsActivity;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;

import jp.line.android.sdk.LineSdkContextManager;

import localserver.GameServer;

/**
 * The host's part, shared by the launcher and the tests: the game-server stand-in on 127.0.0.1 with
 * the app's server settings pointed at it, the activity launched under Robolectric, the main looper
 * run while background work finishes, and the terms screen answered as a user would.
 */
public class GameHost {
	public GameServer server;
	public ActivityController<LGMARBLE> controller;
	public LGMARBLE activity;

	/**
	 * Starts the game-server stand-in and points the app-info extras at it. The next launch is a
	 * fresh install: it builds its own LineManager, login cores and platform context, logged out.
	 */
	public GameHost startServer() throws Exception {
		for (Object[] holder : new Object[][] {{LGMARBLE.class, "mLineManager"}, {AuthAdapterCore.class, "sInstance"},
				{GuestLoginCore.class, "sInstance"}, {LineSdkContextManager.class, "sdkContext"}}) {
			Field field = ((Class<?>) holder[0]).getDeclaredField((String) holder[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new GameServer().start();
		try (InputStream in = GameHost.class.getResourceAsStream("/jp/quatenex/common/android/notice/notice-data.json")) {
			String data = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("127.0.0.1:18080", server.hostPort());
			File file = File.createTempFile("notice-data", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
			System.setProperty("notice.data", file.getPath());
		}
		return this;
	}

	/**
	 * Launches the activity (onCreate to onResume) with the server settings pointed at the stand-in,
	 * before and again after onCreate, which sets some of them.
	 */
	public GameHost launch() {
		pointSettings();
		controller = Robolectric.buildActivity(LGMARBLE.class).setup();
		activity = controller.get();
		pointSettings();
		return this;
	}

	/** The Constants addresses, as the app-info extras would set them. */
	public void pointSettings() {
		String base = server.baseUrl();
		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = base;
		Constants.GAMESERVER_ADDRESS = base;
		Constants.AUTH_ALPHA_ADDRESS = base;
		Constants.BILLING_GW_ADDRESS = base;
		Constants.SCC_ALPHA_ADDRESS = base;
		Constants.LINE_GAME_PUSH_SERVER_ADDRESS = base;
		Constants.lineGameTermsUrl = base + "/terms";
		Constants.ReservationUrl = base + "/BGW/purchase";
		Constants.CoinListUrl = base + "/BGW/coin/list";
		Constants.inAppBillingSetFailLog = base + "/register/log";
	}

	/** Runs the main looper for a while, so that background HTTP answers and what they post arrive. */
	public void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the terms screen, if the app opened it, with its agree or decline button; passes over other started activities. */
	public boolean answerTerms(boolean agree) throws InterruptedException {
		if (!pressTerms(agree)) {
			return false;
		}
		settle();
		return true;
	}

	/** answerTerms without running the main looper after the answer. */
	public boolean pressTerms(boolean agree) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
		while (forResult != null && (forResult.intent.getComponent() == null || !LineGameTermsActivity.class.getName().equals(forResult.intent.getComponent().getClassName()))) {
			forResult = shadow.getNextStartedActivityForResult();
		}
		if (forResult == null) {
			return false;
		}
		Activity terms = Robolectric.buildActivity(LineGameTermsActivity.class, forResult.intent).setup().get();
		View button = terms.getWindow().getDecorView().findViewWithTag(agree ? "auth.line.game.terms.button.allow" : "auth.line.game.terms.button.cancel");
		System.out.println("terms screen: " + (agree ? "agree" : "decline"));
		button.performClick();
		shadow.receiveResult(forResult.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		return true;
	}

	public void stop() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("notice.data");
	}
}
