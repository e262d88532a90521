/*
 * Stand-in for the social/sign-in platform SDK: the result of one sign-in. Listeners are called
 * once on the main thread, also when added after the sign-in ended.
 */
package jp.line.android.sdk.login;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {
	public enum Progress { STARTED, SUCCESS, CANCELED, FAILED }

	private final List<LineLoginFutureListener> listeners = new ArrayList<>();
	private Progress progress = Progress.STARTED;
	private AccessToken accessToken;
	private Throwable cause;

	public synchronized void addFutureListener(final LineLoginFutureListener listener) {
		if (progress == Progress.STARTED) {
			listeners.add(listener);
		} else {
			new Handler(Looper.getMainLooper()).post(() -> listener.loginComplete(this));
		}
	}

	/** Called on the main thread: a token for SUCCESS, else the cause of the failure. */
	void complete(AccessToken token, Throwable failure) {
		List<LineLoginFutureListener> waiting;
		synchronized (this) {
			accessToken = token;
			cause = failure;
			progress = token != null ? Progress.SUCCESS : Progress.FAILED;
			waiting = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (LineLoginFutureListener listener : waiting) {
			listener.loginComplete(this);
		}
	}

	public synchronized Progress getProgress() {
		return progress;
	}

	public synchronized AccessToken getAccessToken() {
		return accessToken;
	}

	public synchronized Throwable getCause() {
		return cause;
	}

	@Override
	public synchronized String toString() {
		return "LineLoginFuture{progress=" + progress + ", mid=" + (accessToken == null ? null : accessToken.mid) + ", cause=" + cause + "}";
	}
}
