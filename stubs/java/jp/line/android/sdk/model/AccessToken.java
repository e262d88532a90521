/*
 * Stand-in for the social/sign-in platform SDK: the signed-in user's tokens; expire is in epoch ms.
 */
package jp.line.android.sdk.model;

public class AccessToken {
	public String mid;
	public String accessToken;
	public String refreshToken;
	public long expire;
}
