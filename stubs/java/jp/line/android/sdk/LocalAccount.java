/*
 * Stand-in for the social/sign-in platform SDK: the local account that signs in, its profile,
 * its friends and which of them also use this app. Read from the JSON file named by the system
 * property "line.sdk.data", else from local_account.json beside this class on the class path.
 */
package jp.line.android.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.Gson;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;

public class LocalAccount {
	public Profile profile;
	public List<User> friends;
	public List<String> sameAppFriends;

	public static LocalAccount load() throws IOException {
		String file = System.getProperty("line.sdk.data");
		try (InputStream in = file != null ? new FileInputStream(file) : LocalAccount.class.getResourceAsStream("local_account.json")) {
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), LocalAccount.class);
		}
	}

	public boolean isFriend(String mid) {
		for (User friend : friends) {
			if (friend.mid.equals(mid)) {
				return true;
			}
		}
		return false;
	}
}
