/*
 * Callback that receives one guest auth result: a state, a message and the guest's data.
 */
package com.linecorp.game.guestlogin.android.core;

import com.linecorp.game.guestlogin.android.domain.GuestAuth;

public interface GuestLoginAuthListener {
	void onAuthAsyncComplete(int state, String statusMessage, GuestAuth auth);
}
