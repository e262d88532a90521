/*
 * Stand-in for the social/sign-in platform SDK: one friend.
 */
package jp.line.android.sdk.model;

public class User {
	public String displayName;
	public String mid;
	public String pictureUrl;

	@Override
	public String toString() {
		return "User{mid=" + mid + ", displayName=" + displayName + "}";
	}
}
