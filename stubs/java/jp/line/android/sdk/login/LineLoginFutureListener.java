/*
 * Stand-in for the social/sign-in platform SDK: told when a sign-in ends.
 */
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
	void loginComplete(LineLoginFuture future);
}
