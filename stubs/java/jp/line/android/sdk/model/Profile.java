/*
 * Stand-in for the social/sign-in platform SDK: the signed-in user's profile.
 */
package jp.line.android.sdk.model;

public class Profile {
	public String displayName;
	public String mid;
	public String pictureUrl;
	public String statusMessage;

	@Override
	public String toString() {
		return "Profile{mid=" + mid + ", displayName=" + displayName + ", pictureUrl=" + pictureUrl + ", statusMessage=" + statusMessage + "}";
	}
}
