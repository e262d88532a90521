/*
 * Stand-in for the social/sign-in platform SDK: profile, friends, friends who also use this app,
 * and sending an event to friends, answered from the local account's data file while signed in.
 * Every call completes once, on the main thread; signed out, every call fails.
 */
package jp.line.android.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import jp.line.android.sdk.LocalAccount;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

public class ApiClient {
	private interface Answer<T> {
		/** The response, or null when the request is refused. */
		T from(LocalAccount account);
	}

	private final LineAuthManager authManager;

	public ApiClient(LineAuthManager authManager) {
		this.authManager = authManager;
	}

	public ApiRequestFuture<Profile> getMyProfile(ApiRequestFutureListener<Profile> listener) {
		return call(listener, new Profile(), account -> account.profile);
	}

	/** The friends among mids; mids of non-friends are left out. */
	public ApiRequestFuture<Users> getFriends(final String[] mids, ApiRequestFutureListener<Users> listener) {
		return call(listener, new Users(), account -> {
			List<User> found = new ArrayList<>();
			for (User friend : account.friends) {
				for (String mid : mids) {
					if (friend.mid.equals(mid)) {
						found.add(friend);
					}
				}
			}
			return users(found, 1, found.size());
		});
	}

	/** Friends from the start-th (1-based), at most display of them. */
	public ApiRequestFuture<Users> getFriends(final int start, final int display, ApiRequestFutureListener<Users> listener) {
		return call(listener, new Users(), account -> users(account.friends, start, display));
	}

	public ApiRequestFuture<Users> getSameChannelFriend(final int start, final int display, ApiRequestFutureListener<Users> listener) {
		return call(listener, new Users(), account -> {
			List<User> found = new ArrayList<>();
			for (User friend : account.friends) {
				if (account.sameAppFriends.contains(friend.mid)) {
					found.add(friend);
				}
			}
			return users(found, start, display);
		});
	}

	/** Succeeds when every recipient is a friend of the local account. */
	public ApiRequestFuture<PostEventResult> postEvent(final String[] toMids, int toChannel, String eventType, Map<String, Object> content,
			Map<String, Object> push, ApiRequestFutureListener<PostEventResult> listener) {
		return call(listener, new PostEventResult("not sent"), account -> {
			for (String mid : toMids) {
				if (!account.isFriend(mid)) {
					return null;
				}
			}
			return new PostEventResult("sent to " + toMids.length);
		});
	}

	private static Users users(List<User> all, int start, int display) {
		int from = Math.min(start - 1, all.size());
		Users page = new Users();
		page.userList = new ArrayList<>(all.subList(from, Math.min(from + display, all.size())));
		return page;
	}

	private <T> ApiRequestFuture<T> call(final ApiRequestFutureListener<T> listener, final T onFailure, final Answer<T> answer) {
		final ApiRequestFuture<T> future = new ApiRequestFuture<>();
		new Handler(Looper.getMainLooper()).post(() -> {
			T response = null;
			if (authManager.isLoggedIn()) {
				try {
					response = answer.from(LocalAccount.load());
				} catch (Exception e) {
					response = null;
				}
			}
			future.complete(response != null ? FutureStatus.SUCCESS : FutureStatus.FAILED, response != null ? response : onFailure);
			listener.requestComplete(future);
		});
		return future;
	}
}
