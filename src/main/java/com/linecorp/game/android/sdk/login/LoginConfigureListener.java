package com.linecorp.game.android.sdk.login;

/**
 * Receives every login and logout result of LoginConfigure. state is 0 on success and -1 on
 * cancel or failure; isLogin is false for a logout; encryptedInfo is the verify string on a
 * successful login and "" otherwise.
 */
public interface LoginConfigureListener
{
	public void onLoginAsyncComplete(int state, String statusMessage, boolean isLine, boolean isLogin, String encryptedInfo);
}
