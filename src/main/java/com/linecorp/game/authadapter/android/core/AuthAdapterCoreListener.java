/*
 * Callback that receives one auth adapter result: a state, a message and a game token.
 */
package com.linecorp.game.authadapter.android.core;

public interface AuthAdapterCoreListener {
	void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken);
}
