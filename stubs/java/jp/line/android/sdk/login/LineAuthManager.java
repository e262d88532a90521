/*
 * Stand-in for the social/sign-in platform SDK: signs the local account in (no UI) with fresh
 * tokens valid for 30 days, and signs it out.
 */
package jp.line.android.sdk.login;

import java.util.UUID;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import jp.line.android.sdk.LocalAccount;
import jp.line.android.sdk.model.AccessToken;

public class LineAuthManager {
	private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

	private volatile AccessToken session;

	public LineLoginFuture login(Activity activity) {
		final LineLoginFuture future = new LineLoginFuture();
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				AccessToken token = new AccessToken();
				token.mid = LocalAccount.load().profile.mid;
				token.accessToken = UUID.randomUUID().toString().replace("-", "");
				token.refreshToken = UUID.randomUUID().toString().replace("-", "");
				token.expire = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
				session = token;
				future.complete(token, null);
			} catch (Exception e) {
				future.complete(null, e);
			}
		});
		return future;
	}

	public void logout() {
		session = null;
	}

	/** Whether a sign-in has succeeded and no logout followed it. */
	public boolean isLoggedIn() {
		return session != null;
	}
}
